/*
 * Resolver for PurchasePresenter.TYPE that creates a new PurchaseController bound to the given
 * cache.
 */
package app.inventory.purchase;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class PurchaseControllerFactory extends InventoryBuyScreen.PurchaseTypeProvider {

	@Override
	public final Lookup resolve2(Cache cache) {
		return new InventoryBuyScreen.PurchaseController(cache);
	}

}
