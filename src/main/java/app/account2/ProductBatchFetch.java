/*
 * Waits for a product reference, then asks the store to load products for it together with the
 * stored item references. The resulting pricing-plan array goes to the callback. A failed lookup
 * goes straight to that callback.
 */
package app.account2;

import app.ids.IdCache;
import app.inventory.purchase.ProductsScreen3.ProductLoadCallback;
import app.render4.Callback;

public final class ProductBatchFetch extends Callback<StoreProduct.ProductRef> {
    public final InventoryContext store;

    public final Callback<PricingPlan[]> callback;

    public final StoreProduct.ProductRef[] items;

    public ProductBatchFetch(InventoryContext store, ProductLoadCallback callback,
            StoreProduct.ProductRef[] items) {
        this.store = store;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onSuccess(StoreProduct.ProductRef pr) {
        Callback<PricingPlan[]> dc = callback;
        StoreProduct.ProductRef[] products = items;
        // The callback is handed on to loadProducts, so it receives the final result rather than
        // being completed here.
        store.loadProducts(dc, pr, products);
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }
}
