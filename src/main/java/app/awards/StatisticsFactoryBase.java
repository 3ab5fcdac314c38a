/*
 * Base for resolvers registered under StatisticsScreenBase.TYPE; subclasses supply only resolve2.
 */
package app.awards;

import app.view2.Resolvers;

public abstract class StatisticsFactoryBase implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return StatisticsScreenBase.TYPE;
    }
}
