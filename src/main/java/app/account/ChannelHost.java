package app.account;

import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;

/**
 * The player's sign-in to the game's servers, as the session holds it: its manager signs the
 * player out.
 */
public final class ChannelHost {
    public final ChannelManager manager = new ChannelManager();

    /**
     * Ends the sign-in of the running session.
     */
    public static final class ChannelManager {
        /**
         * Logs the player out: the user manager drops the login state and its caches and
         * disconnects from the session service.
         */
        public void signOut() {
            ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).network.userManager.dispose();
        }
    }
}
