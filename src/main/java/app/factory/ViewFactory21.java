/*
 * Holds no fields, and each resolve2 call creates an InventoryBuyScreen.PurchaseController from
 * the given cache alone.
 */
package app.factory;

import app.inventory.purchase.InventoryBuyScreen;
import app.view2.Resolvers;

public final class ViewFactory21 extends InventoryBuyScreen.PurchaseTypeProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new InventoryBuyScreen.PurchaseController(cache);
    }
}
