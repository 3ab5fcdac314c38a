/*
 * Resolver for the chart panel type; each resolve2 call builds a new ChartContent on the given
 * cache.
 */
package app.ui2;

import app.view2.Resolvers;

public final class SummaryPanelFactory extends ChartPanel.ChartPanelDescriptor {
    @Override public final Resolvers.Lookup resolve2(Resolvers.Cache c_) {
        return new ChartPanel.ChartContent(c_);
    }
}
