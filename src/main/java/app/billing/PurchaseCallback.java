package app.billing;

import app.account2.PurchaseListener;
import app.exchange.Cashier;
import app.exchange.Purchase2;
import app.render4.Callback;
import app.runtime.AppRegistry;

public final class PurchaseCallback extends Callback<Purchase2> {

    public final Cashier.Marker listener;

    public PurchaseCallback(PurchaseListener outerRef) {
        this.listener = outerRef;
    }

    @Override
    public void onSuccess(Purchase2 result) {
        // Applying the purchase always happens on the UI thread. The result may be null, and
        // PurchaseApplyTask treats null as an abort.
        AppRegistry.defaultInstance.post(new PurchaseApplyTask(this, result));
    }

    /**
     * Ends the purchase with the result of its payment page; only the first result counts, and
     * null aborts the purchase.
     */
    public final synchronized void process(Purchase2 result) {
        if (!processed) {
            processed = true;
            onSuccess(result);
        }
    }

    public boolean processed;

    @Override
    public void onFailure(Exception e) {
        ((PurchaseListener) this.listener).onFailure(e);
    }
}
