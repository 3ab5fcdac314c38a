/*
 * Purchase-screen listener that LoadMapTask passes to ProductsScreen3.purchaseProduct. When the
 * products screen is dismissed, it asks the checkout for a plain request for the task's contact,
 * with no locator and no charge request.
 */
package app.bundle;

import app.daemon.ManagerSetImpl;
import app.inventory.purchase.ProductsScreen3;

// ------------------------------------------------------------------
// ConfirmCallback — requests the map once the purchase screen is dismissed.
// ------------------------------------------------------------------
public final class ConfirmCallback implements ProductsScreen3.ProductsListener {

    public final LoadMapTask loadTask;

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onDismiss() {
        // The contact and host both come from the task, so the request targets the map that
        // started the purchase, even if the presenter has since been rebound.
        LoadMapTask task = this.loadTask;
        ((ManagerSetImpl) task.presenter.host).checkout.createRequest(task.contact);
    }

    public ConfirmCallback(LoadMapTask loadTask) {
        this.loadTask = loadTask;
    }
}
