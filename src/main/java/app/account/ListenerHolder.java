/*
 * Holds binding and channel-host references and builds the current player profile from the shared
 * game service's login user.
 */
package app.account;

import account.Account;
import app.account.SettingsMenu.Bindings;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;

public final class ListenerHolder {
    public Bindings host;
    public ChannelHost channelHost;

    /**
     * The signed-in player of the running session, or null while no account is logged in.
     */
    public PlayerProfile getProfile() {
        final Account account = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).network.userManager.loginUser;
        // Each call wraps the account in a new PlayerProfile.
        return account == null ? null : new PlayerProfile(account);
    }

    public interface ChannelListener {
        void onOpen();

        void onClose();
    }

    /**
     * Base for listeners that act only on close: onOpen is final and empty, so subclasses cannot
     * react to opens.
     */
    public static abstract class NoOpChannelListener implements ChannelListener {
        @Override
        public final void onOpen() {

        }
    }
}
