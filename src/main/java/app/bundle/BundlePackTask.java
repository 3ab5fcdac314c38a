/*
 * Channel listener that, when the channel closes, shows a please-wait dialog and asks the network
 * user manager's client API to list items. The result goes to a BundlePackCallback that holds this
 * task and the dialog.
 */
package app.bundle;

import app.account.ListenerHolder;
import app.battle.SessionHandle;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.network.CachingManager;
import app.protocol.ClientApi;
import app.ui6.ErrorDialogs;

public final class BundlePackTask
        extends ListenerHolder.NoOpChannelListener {
    public final ManagerSet owner;

    public final PackBuildTarget bundle;

    public BundlePackTask(ManagerSet d_, SessionHandle h_) {
        owner = d_;
        bundle = h_;
    }

    @Override
    public void onClose() {
        ErrorDialogs.LabelPanel dialog = androidx.activity.result.ScreenHelpers.showPleaseWait(
                "generating[i18n]: generating", new StringBuilder(), "...",
                false);
        // Assumes the owner is a ManagerSetImpl and its manager's delegate is a ClientApi;
        // otherwise the casts throw.
        CachingManager fetch = ((ManagerSetImpl) owner).network.userManager;
        // The callback keeps this task so it can reach the session handle in bundle. It keeps the
        // dialog so it can dismiss it on success or failure.
        BundlePackCallback d = new BundlePackCallback(
                this, dialog);
        ((ClientApi) fetch.delegate).listItems(d);
    }
}
