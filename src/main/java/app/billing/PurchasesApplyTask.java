/*
 * Task posted by BillingListener.ResetCallback with the loaded purchases. A null array makes it
 * call onDone on every observer of the cashier under the cashier's lock. Otherwise the purchases
 * are dispatched through the cashier, and an apply failure is logged.
 */
package app.billing;

import app.error.SimpleException;
import app.exchange.Cashier;
import app.exchange.Purchase2;
import app.log2.Log2;
import app.render4.DelayedTask;
import app.store2.UniqueCache;

public final class PurchasesApplyTask extends DelayedTask {
    public final BillingListener.ResetCallback owner;
    public final Purchase2[] purchases;

    public PurchasesApplyTask(BillingListener.ResetCallback owner, Purchase2[] purchases) {
        this.owner = owner;
        this.purchases = purchases;
    }

    @Override
    public void run() {
        Cashier.AbstractCashier outer;
        int i;
        Purchase2[] purchases = this.purchases;
        if (purchases == null) {
            outer = this.owner.outer;

            // Holding the lock keeps other code that also locks it from changing the observers
            // while the loop walks them.
            synchronized (outer.lock) {
                i = 0;

                while (true) {
                    UniqueCache observers = outer.observers;

                    // The size is re-read on each pass, so the loop stops at the list's current
                    // length.
                    if (i >= observers.list.size) {
                        return;
                    }

                    ((Cashier.Observer) observers.getAt(i)).onDone();
                    ++i;
                }
            }

        } else {
            try {
                this.owner.outer.dispatchItems(purchases);

            } catch (SimpleException e) {
                Log2.errorCause("Error handling purchases (not applied).", e);
            }
        }
    }
}
