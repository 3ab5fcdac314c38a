/*
 * Resolver for the redeem panel key that builds a new RedeemPanel on each resolve2 call.
 */
package app.inventory.purchase;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class RedeemPanelFactory extends RedeemScreen.RedeemPanelFactoryBase {

    @Override
    public final Lookup resolve2(Cache cache) {
        return new RedeemScreen.RedeemPanel(cache);
    }
}
