/*
 * Callback for the charge request. A failure dismisses the wait panel and shows an error popup. A
 * success refreshes the inventory and then fetches the bought item through AddAvatarCallback,
 * which keeps this task so it can dismiss the same panel and reach the editor through
 * action.owner.presenter.
 */
package app.avatar3;

import app.avatar2.ImageRef;
import app.daemon.ManagerSetImpl;
import app.idol.IdolClient;
import app.render4.VoidCallback;
import app.rpc.client.RpcClient;
import app.ui6.ErrorDialogs;

public final class ChargingTask extends VoidCallback.MainThreadVoidCallback {
    public final ChargingAction action;
    public final ErrorDialogs.LabelPanel panel;

    public ChargingTask(ChargingAction action, ErrorDialogs.LabelPanel panel) {
        this.action = action;
        this.panel = panel;
    }

    @Override
    public final void dispatchFailure(Exception exception) {
        this.panel.dismiss();
        ErrorDialogs.showErrorPopup(exception, null);
    }

    @Override
    public final void dispatchSuccess() {
        ChargingAction chargingAction = this.action;
        ManagerSetImpl managerSetImpl = (ManagerSetImpl) chargingAction.owner.presenter.view;
        // The inventory refresh uses the default callback and is not awaited; the item fetch
        // starts straight after it.
        managerSetImpl.store.getInventory()
                .refreshAll(VoidCallback.DEFAULT);
        IdolClient idolClient = ((ManagerSetImpl) chargingAction.owner.presenter.view).network.client;
        // This task is passed along because its panel is still open on success, and
        // AddAvatarCallback closes it.
        AddAvatarCallback addAvatarCallback = new AddAvatarCallback(this);
        ImageRef ref = chargingAction.item.key;
        ((RpcClient) idolClient.store).fetchItem(addAvatarCallback, ref, false);
    }
}
