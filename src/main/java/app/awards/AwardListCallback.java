/*
 * First step of the adjust flow. It receives the award list, then fetches the host's records with
 * an AdjustApplyCallback, which opens the adjust window. It holds the wait dialog, session, host
 * and listener that AdjustApplyCallback reads. On failure it closes the dialog and shows the
 * error.
 */
package app.awards;

import account.UserId;
import app.render4.Callback;
import app.rpc.client.RpcClient;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.IdCache;
import game.mark.MarkLoader;
import app.account3.AwardsCallback;
import app.ui6.ErrorDialogs;

public final class AwardListCallback extends Callback.MainThreadCallback {
    public final ErrorDialogs.LabelPanel dialog;
    public final AdjustAwardsWindow.AdjustListener listener;
    public final ManagerSet session;
    public final UserId host;

    public AwardListCallback(ManagerSet session, ErrorDialogs.LabelPanel dialog, UserId host, AwardsCallback listener) {
        this.session = session;
        this.dialog = dialog;
        this.host = host;
        this.listener = listener;
    }

    @Override
    public final void dispatchSuccess(Object value) {
        IdCache awards = (IdCache) value;
        ManagerSetImpl manager = (ManagerSetImpl) session;
        MarkLoader loader = manager.network.markLoader;
        // Load the user's current records before opening the adjust window.
        AdjustApplyCallback callback = new AdjustApplyCallback(this, awards);
        RpcClient client = (RpcClient) loader.source;
        // Passes Long.MAX_VALUE and host; the award list travels in the callback rather than in
        // the request.
        client.fetchRangeNoFlag(callback, Long.MAX_VALUE, host);
    }

    @Override
    public final void dispatchFailure(Exception error) {
        // The dialog is dismissed here only on failure; on success, AdjustApplyCallback dismisses
        // it after the second fetch.
        dialog.dismiss();
        ErrorDialogs.showErrorPopup(error, null);
    }
}
