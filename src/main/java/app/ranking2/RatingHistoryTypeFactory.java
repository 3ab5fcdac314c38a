/*
 * Type key for rating histories. createResolver hands out a new RatingHistoryFactory on each call.
 */
package app.ranking2;

import app.view2.Resolvers;

public final class RatingHistoryTypeFactory extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new RatingHistoryFactory();
    }
}
