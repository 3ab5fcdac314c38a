package app.inventory.purchase;

import app.account.ListenerHolder;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.exchange.Purchase2;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;

/**
 * Restore task: once the channel closes, the store's inventory is synced with the given purchases,
 * or reloaded when there are none; a failure is shown in an error popup.
 */
public final class StateCallback extends ListenerHolder.NoOpChannelListener {
    public final ManagerSet session;
    public final Purchase2[] purchases;

    public StateCallback(final ManagerSet session, final Purchase2[] purchases) {
        this.session = session;
        this.purchases = purchases;
    }

    @Override
    public final void onClose() {
        ((ManagerSetImpl) session).store.getInventory().sync(new VoidCallback.MainThreadVoidCallback() {
            @Override
            public final void dispatchSuccess() {
            }

            @Override
            public final void dispatchFailure(final Exception exception) {
                ErrorDialogs.showErrorPopup(exception, null);
            }
        }, purchases);
    }
}
