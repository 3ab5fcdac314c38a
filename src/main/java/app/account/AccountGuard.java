package app.account;

import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.log2.Log2;
import app.network.NetworkHub;
import app.remote.session.SessionListener;
import app.render4.VoidCallback;
import app.security.Identity;
import app.session3.ProgressCallback;
import app.session3.UserManager;

/**
 * Keeps the player's logon fresh before an action that needs the account.
 */
public final class AccountGuard {

    /**
     * Refreshes the logon of the signed-in player; without one, only a warning is logged.
     */
    public static void ensureLoggedIn() {
        NetworkHub network = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).network;
        UserManager userManager = network != null ? network.userManager : null;
        Identity at = userManager != null ? userManager.getIdentity() : null;
        if (at != null) {
            ((SessionListener) userManager.delegate).handleMedia(new ProgressCallback(userManager, VoidCallback.DEFAULT), at);
        } else {
            Log2.warn("User: cannot refresh logon, because we are not logged in!");
        }
    }
}
