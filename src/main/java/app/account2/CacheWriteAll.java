/*
 * Takes a cache of pricing plans and puts each plan's product into the store's catalog, keyed by
 * product name. It then signals the wrapped callback. A load failure is passed on unchanged.
 */
package app.account2;

import app.exchange.Cart;
import app.exchange.Product;
import app.ids.IdCache;
import app.render4.Callback;
import app.render4.VoidCallback;

public final class CacheWriteAll extends Callback<IdCache<PricingPlan, ?>> {
    public final InventoryContext store;

    public final VoidCallback callback;

    public CacheWriteAll(InventoryContext store, VoidCallback callback) {
        this.store = store;
        this.callback = callback;
    }

    @Override
    public void onSuccess(IdCache<PricingPlan, ?> products) {
        // Null slots are skipped. A later plan whose product has the same name replaces the
        // earlier entry in byName.
        for (int i = 0; i < products.list.size; i++) {
            PricingPlan pf = products.get(i);
            if (pf != null) {
                Cart.Catalog catalog = store.catalog;
                Product product = pf.product;
                // Locks on the catalog object itself, the same monitor CacheWriteOne uses, so bulk
                // and single writes to byName never interleave.
                synchronized (catalog) {
                    catalog.byName.put(product.name, product);
                }
            }
        }
        callback.onSuccess();
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }
}
