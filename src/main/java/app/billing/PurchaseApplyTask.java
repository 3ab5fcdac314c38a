/*
 * Task posted by PurchaseCallback that finishes one purchase. A non-null purchase is applied to
 * the listener's request inventory through a ProxyCallback, while null posts an AbortTask for the
 * same listener.
 */
package app.billing;

import app.account2.AbortTask;
import app.account2.Inventory;
import app.account2.ProxyCallback;
import app.account2.PurchaseListener;
import app.error.SimpleException;
import app.exchange.Purchase2;
import app.log2.Log2;
import app.render4.DelayedTask;
import app.runtime.AppRegistry;

public final class PurchaseApplyTask extends DelayedTask {
    public final PurchaseCallback holder;
    public final Purchase2 listener;

    public PurchaseApplyTask(PurchaseCallback cb, Purchase2 listener) {
        this.holder = cb;
        this.listener = listener;
    }

    @Override
    public void run() {
        PurchaseCallback cb = this.holder;
        Purchase2 listener = this.listener;

        // Null is how PurchaseCallback.process signals an aborted payment page, so this branch
        // ends the purchase instead of applying it.
        if (listener != null) {
            try {
                PurchaseListener delegate = (PurchaseListener) cb.listener;
                Inventory.applyPurchase(delegate.request.inventory, new ProxyCallback(delegate), listener);

            } catch (SimpleException e) {
                Log2.errorCause("Error handling purchase (not applied).", e);
            }

        } else {
            PurchaseListener delegate = (PurchaseListener) cb.listener;
            AppRegistry.defaultInstance.post(new AbortTask(delegate));
        }
    }

}
