/*
 * Resolver for the access-statistics view type; each call builds a new AccessStatsView on the
 * given cache.
 */
package app.cheat;

import app.view2.Resolvers;

public final class AccessStatsSpecImpl extends AccessStatsController.AccessStatsSpec {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache resolver) {
        return new AccessStatsController.AccessStatsView(resolver);
    }
}
