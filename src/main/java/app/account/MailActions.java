package app.account;

import app.factory.SceneHost;
import app.logging.LogBuffer;

/**
 * Mail actions of the global game service: hiding the new-mail indicator once the linked game is open.
 */
public final class MailActions {

    /**
     * Removes the new-mail indicator from the status line.
     */
    public static void hide() {
        LogBuffer.getInstance().remove(SceneHost.logEntry, LogBuffer.MAIL_ICON);
    }
}
