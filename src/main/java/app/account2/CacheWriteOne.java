/*
 * Puts the product of one fetched pricing plan into the store's catalog under its product name,
 * then reports success to the wrapped callback. If no plan came back, the callback gets a failure
 * naming productId instead.
 */
package app.account2;

import app.error.SimpleException;
import app.exchange.Cart;
import app.exchange.Product;
import app.render4.Callback;
import app.render4.VoidCallback;

public final class CacheWriteOne extends Callback<PricingPlan> {
    public final InventoryContext store;

    public final VoidCallback callback;

    /**
     * Used only to build the failure message when the plan arrives as null.
     */
    public final String productId;

    public CacheWriteOne(InventoryContext store, VoidCallback callback, String productId) {
        this.store = store;
        this.callback = callback;
        this.productId = productId;
    }

    @Override
    public void onSuccess(PricingPlan pf) {
        VoidCallback vc = callback;
        if (pf != null) {
            Cart.Catalog catalog = store.catalog;
            Product product = pf.product;
            // Uses the same catalog monitor as CacheWriteAll, so single and bulk writes are
            // serialized.
            synchronized (catalog) {
                catalog.byName.put(product.name, product);
            }
            vc.onSuccess();
        } else {
            vc.onFailure(new SimpleException(
                    "Product not available: " + productId));
        }
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }
}
