package app.cheat;

import mvc.Views;

/**
 * Builds the concrete AccessStatsView for the stats type.
 */
public final class AccessStatsSpecImpl extends AccessStatsController.AccessStatsSpec {
    @Override
    public final Views.View createView(Views.Resolver resolver) {
        return new AccessStatsController.AccessStatsView(resolver);
    }
}
