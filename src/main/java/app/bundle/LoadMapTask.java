/*
 * Task that MapDownloadPresenter.enqueueLoad queues on the host. Its work runs in onClose, which
 * asks the store once for a purchase requirement on the contact and then takes one of three paths.
 * With no requirement, the checkout gets a plain request. With a requirement and a locator, it
 * gets a charge request. Otherwise the products screen opens, and ConfirmCallback issues the plain
 * request when that screen is dismissed.
 */
package app.bundle;

import app.account2.Inventory;
import app.account.ListenerHolder;
import app.contact3.Contact;
import app.daemon.ManagerSetImpl;
import app.inventory.purchase.ProductsScreen3;
import app.settings.Storefront;
import app.standings.PlayLocator;

// ------------------------------------------------------------------
// LoadMapTask — requests the map, going through a purchase when the
// store holds one for it and no locator is set.
// ------------------------------------------------------------------
public final class LoadMapTask extends ListenerHolder.NoOpChannelListener {

    public final MapDownloadView.MapDownloadPresenter presenter;
    public final Contact contact;

    @Override
    public final void onClose() {
        MapDownloadView.MapDownloadPresenter maps = this.presenter;
        Storefront store = ((ManagerSetImpl) maps.host).store;
        Contact target = this.contact;
        Inventory.Requirement entry = store.queryPurchaseOnce(target);

        // A null requirement means nothing has to be bought, so the map is requested at once.
        if (entry == null) {
            ((ManagerSetImpl) maps.host).checkout.createRequest(target);
        } else {
            PlayLocator locator = maps.locator;
            // The locator comes from the presenter's last bind. When one is set, the charge
            // request carries it and the purchase screen is skipped.
            if (locator != null) {
                ((ManagerSetImpl) maps.host).checkout.createChargeRequest(target, locator);
            } else {
                // The requirement's product id and product list drive the purchase screen; the map
                // request itself waits for ConfirmCallback.onDismiss.
                ProductsScreen3.purchaseProduct(((ManagerSetImpl) maps.host).store.getInventory(),
                        new ConfirmCallback(this), entry.productId, entry.products);
            }
        }
    }

    public LoadMapTask(MapDownloadView.MapDownloadPresenter maps, Contact contact) {
        this.presenter = maps;
        this.contact = contact;
    }
}
