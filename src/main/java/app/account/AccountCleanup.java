package app.account;

import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.game2.GameSettings;

/**
 * Clears what the device keeps of the signed-in account: the saved login provider, username and
 * password in the settings of the current game service.
 */
public final class AccountCleanup {

    public static void clear() {
        final GameSettings settings = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart;
        settings.setLoginProvider(null);
        settings.setLoginUsername(null);
        settings.setLoginPassword(null);
    }
}
