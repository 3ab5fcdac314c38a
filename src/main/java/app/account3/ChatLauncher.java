package app.account3;

import account.UserId;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;

/**
 * Opens a private chat of the signed-in player with a user.
 */
public final class ChatLauncher {

    private ChatLauncher() {
    }

    /**
     * Opens the chat with the user, sent as the session's own player.
     */
    public static void launch(final ManagerSet session, final UserId user) {
        AccountActions.sendAs(((ManagerSetImpl) session).network.userManager.getPrincipal(), user);
    }
}
