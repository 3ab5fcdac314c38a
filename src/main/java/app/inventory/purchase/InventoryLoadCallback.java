/*
 * Main-thread callback that turns a list of pricing plans into a products screen, leaving out
 * plans that need not be offered. On success it dismisses the caller's progress panel and drops
 * plans whose discounted price has zero time. It also drops non-consumable plans whose matching
 * balance entry in the held id list is active. The remaining plans go to a new ProductsScreen3
 * that uses the caller's listener. On failure it dismisses the panel, shows an error popup and
 * completes the caller's listener once the popup resolves.
 */
package app.inventory.purchase;

import app.account2.BalanceEntry;
import app.account2.PricingPlan;
import app.account2.StoreProduct;
import app.ids.IdCache;
import app.render4.Callback;
import app.store2.ObjectList;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;

public final class InventoryLoadCallback extends Callback.MainThreadCallback<IdCache> {

    public final ApplyCallback callback;

    public final IdCache ids;

    @Override
    public final void dispatchFailure(Exception ex) {
        callback.progress.dismiss();
        ErrorDialogs.showErrorPopup(ex, new ErrorDialogs.OnceListener() {
            @Override
            public final void onResolved() {
                callback.listener.onComplete();
            }
        });
    }

    @Override
    public final void dispatchSuccess(IdCache packs) {
        ApplyCallback cb;
        cb = callback;
        {
            cb.progress.dismiss();
            // Sized to the full plan count, since at most every plan can be kept.
            ObjectList free = new ObjectList<>((int) packs.list.size, 0);


            for (var i = 0; i < packs.list.size; i ++) {
                PricingPlan asset = (PricingPlan) packs.get((long) i);
                var discounted = asset.discount.applyDiscount(asset.price);
                // A discounted price whose time is 0 leaves the plan out entirely; only priced
                // plans can reach the list.
                boolean forFree = 0L == (long)discounted.time;
                if (!forFree) {
                    if (asset.provider.getProductType() == StoreProduct.ProductType.CONSUMABLE_NOT) {
                        boolean alreadyBought = false;
                        // Only the first balance entry with the same provider decides ownership;
                        // its active flag is taken and later entries are not checked.
                        for (var k = 0; k < ids.list.size; k ++) {
                            BalanceEntry p = (BalanceEntry) ids.get((long) k);
                            if (p.provider.equals(asset.provider)) {
                                alreadyBought = p.isActive();
                                break;
                            }
                        }

                        if (!alreadyBought) {
                            free.add(asset);
                        }
                    } else {
                        // Plans of any other product type are kept without checking balances.
                        free.add(asset);
                    }
                }
            }

            {
                PricingPlan[] result = (PricingPlan[])free.toArray(PricingPlan.class);
                // A null purchase list means ProductsPanel.populate adds no coin savings text to
                // any row.
                ProductsScreen3 screen = new ProductsScreen3(result, null, cb.executor);
                screen.listener = cb.listener;
                Layouts.debugOverlay.show(screen);
            }
        }
    }

    public InventoryLoadCallback(ApplyCallback callback, IdCache ids) {
        super();
        this.callback = callback;
        this.ids = ids;
    }
}
