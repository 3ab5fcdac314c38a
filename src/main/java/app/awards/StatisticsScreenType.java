/*
 * Type key that creates a new StatisticsWindowFactory each time a resolver is requested.
 */
package app.awards;

import app.view2.Resolvers;

public final class StatisticsScreenType extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new StatisticsWindowFactory();
    }
}
