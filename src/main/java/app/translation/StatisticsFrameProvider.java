/*
 * Resolver that builds a new StatisticsFrame on the given cache for each resolve2 call.
 */
package app.translation;

import app.view2.Resolvers;

public final class StatisticsFrameProvider extends ProjectFactoryBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new StatisticsFrame(cache);
    }
}
