/*
 * Base resolver whose final getType ties every subclass to the RatingEntryBase.FACTORY type key.
 */
package app.ranking2;

import app.view2.Resolvers;

public abstract class RatingEntryComponent implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return RatingEntryBase.FACTORY;
    }
}
