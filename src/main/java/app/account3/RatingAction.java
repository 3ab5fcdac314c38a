/*
 * When its dropdown is deactivated, shows a please-wait indicator and starts an RPC fetch for the
 * edited profile through the rank provider's connection. The RatingResultCallback gets the user,
 * the profile id, the indicator and a RatingCallback that points back here.
 */
package app.account3;

import account.UserId;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown;
import app.rank.RankProvider;
import app.ranking2.RatingResultCallback;
import app.rpc.client.RpcClient;
import app.ui6.ErrorDialogs;

public final class RatingAction extends Dropdown.ToggleAdapter {

    public final ProfileScreen2.ProfileEditor editor;

    @Override
    public final void onDeactivate() {
        ManagerSet user = this.editor.user;
        // Reads profile.user at press time, so a non-null profile must be bound.
        UserId profileId = this.editor.profile.user;
        RatingCallback listener = new RatingCallback(this);

        ErrorDialogs.LabelPanel loadingIndicator = androidx.activity.result.ScreenHelpers.showPleaseWait("loading[i18n]: loading", new StringBuilder(), "...", false);

        RankProvider service = ((ManagerSetImpl) user).network.rankProvider;

        RatingResultCallback callback = new RatingResultCallback(user, profileId, loadingIndicator, listener);
        // The connection must be an RpcClient; the Long.MAX_VALUE argument is passed as the
        // Products fetch passes it.
        RpcClient connectionKey = (RpcClient) service.connection;
        connectionKey.fetchRangeNoFlag(callback, Long.MAX_VALUE, profileId);
    }

    public RatingAction(ProfileScreen2.ProfileEditor editor) {
        this.editor = editor;
    }
    
}
