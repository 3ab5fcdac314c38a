/*
 * Resolver subclass whose resolve2 creates a new RatingSummary.RatingSummaryView on each call,
 * ignoring the cache argument.
 */
package app.ranking2;

import app.view2.Resolvers;

public final class RatingSummaryFactory extends RatingSummary.RatingSummaryType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new RatingSummary.RatingSummaryView();
    }
}
