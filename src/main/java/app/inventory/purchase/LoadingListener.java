/*
 * Keeps what the dialog answer needs and passes the chosen set of plans to
 * ProductsScreen3.loadProducts, together with the callback's inventory and listener. Cancelling
 * tells the listener it is complete instead.
 */
package app.inventory.purchase;

import app.account2.PricingPlan;
import app.review.ReviewEntry;
import app.review.TimestampedReviewRegistry;
import app.ui6.ErrorDialogs;

/**
 * Answers the DLC or in-app question: the first choice shows the DLC's own product, the second every product.
 */
public final class LoadingListener implements ErrorDialogs.Callback {

    public final ProductsScreen3.ProductLoadCallback callback;

    public final TimestampedReviewRegistry layer;

    public final ReviewEntry rental;

    public final boolean dlcPurchased;

    public final PricingPlan[] allProducts;

    public LoadingListener(ProductsScreen3.ProductLoadCallback callback, TimestampedReviewRegistry layer, ReviewEntry rental, boolean dlcPurchased, PricingPlan[] allProducts) {
        this.callback = callback;
        this.layer = layer;
        this.rental = rental;
        this.dlcPurchased = dlcPurchased;
        this.allProducts = allProducts;
    }

    @Override
    public final void onChoice(int choice) {
        // Choice 0 loads only the first plan whose provider equals the entry's key. If no plan
        // matches, it falls through and loads every plan, as any other choice does.
        if (choice == 0) {
            for (int i = 0; i < allProducts.length; i++) {
                if (allProducts[i].provider != null && allProducts[i].provider.equals(rental.key)) {
                    ProductsScreen3.loadProducts(callback.inventory, callback.listener, new PricingPlan[] { allProducts[i] });
                    return;
                }
            }
        }
        ProductsScreen3.loadProducts(callback.inventory, callback.listener, allProducts);
    }

    @Override
    public final void onCancel() {
        // Cancelling loads nothing; the listener is only told the flow is complete.
        callback.listener.onComplete();
    }
}
