package app.inventory.purchase;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown;

/**
 * Restore button of existing purchases: a click syncs the store's inventory with the purchases
 * the store still knows.
 */
public final class RestoreScreen extends Dropdown {
    public final ManagerSet session;

    public RestoreScreen(final ManagerSet session) {
        super(androidx.activity.result.ScreenHelpers.appendTranslation("Restore[i18n]: Restore", new StringBuilder(), "..."));
        this.session = session;
        this.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                ((ManagerSetImpl) RestoreScreen.this.session).enqueue(new StateCallback(RestoreScreen.this.session, null), true);
            }
        };
    }
}
