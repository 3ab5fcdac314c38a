/*
 * Resolver for the statistics type that builds a new StatisticsWindow for the given cache.
 */
package app.awards;

import app.view2.Resolvers;

public final class StatisticsWindowFactory extends StatisticsFactoryBase {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new StatisticsWindow(cache);
    }
}
