/*
 * Creates a new RedeemScreen.RedeemPanel from the supplied cache on each resolve2 call, and the
 * factory keeps no fields.
 */
package app.factory;

import app.inventory.purchase.RedeemScreen;
import app.view2.Resolvers;

public final class ViewFactory44 extends RedeemScreen.RedeemPanelFactoryBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new RedeemScreen.RedeemPanel(cache);
    }
}
