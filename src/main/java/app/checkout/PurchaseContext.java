package app.checkout;

import app.billing.BillingListener;
import app.daemon.ManagerSet;

/**
 * Where the checkout's cashier works: the managers of the running session, whose services load
 * articles and purchases.
 */
public final class PurchaseContext implements BillingListener.BillingHolder {
    public final ManagerSet session;

    public PurchaseContext(ManagerSet session) {
        this.session = session;
    }
}
