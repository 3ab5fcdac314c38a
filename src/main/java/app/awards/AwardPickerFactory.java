/*
 * A second resolver for AdjustScreenBase.TYPE that, like AdjustAwardsFactory, builds a new
 * AdjustAwardsPanel on each call.
 */
package app.awards;

import app.view2.Resolvers;

public final class AwardPickerFactory extends AdjustAwardsWindow.AdjustFactoryBase {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new AdjustAwardsWindow.AdjustAwardsPanel(cache);
    }
}
