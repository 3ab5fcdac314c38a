/*
 * Resolver for AdjustScreenBase.TYPE that builds a new AdjustAwardsPanel on each resolve2 call.
 */
package app.awards;

import app.view2.Resolvers;

public final class AdjustAwardsFactory extends AdjustAwardsWindow.AdjustFactoryBase {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new AdjustAwardsWindow.AdjustAwardsPanel(cache);
    }
}
