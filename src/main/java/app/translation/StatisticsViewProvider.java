/*
 * Resolver that ignores the given cache and builds a new StatisticsContent on the shared cache.
 */
package app.translation;

import app.view2.Resolvers;

public final class StatisticsViewProvider extends StatisticsView.StatisticsTypeProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new StatisticsView.StatisticsContent();
    }
}
