/*
 * Resolver for StatsPanelBase.TYPE. Unlike the other panel resolvers in this package, it passes
 * its cache into the StatsPanelImpl it creates.
 */
package app.awards;

import app.view2.Resolvers;

public final class StatsPanelFactoryImpl extends StatsPanel.StatsPanelFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new StatsPanel.StatsPanelImpl(cache);
    }
}
