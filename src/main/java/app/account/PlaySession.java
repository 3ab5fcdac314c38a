package app.account;

import app.factory.SceneHost;
import app.logging.LogBuffer;

/**
 * The play opened from a play link: starting it clears the new-game indicator.
 */
public final class PlaySession {

    /**
     * Removes the new-game indicator from the status line, as the joined game is now being played.
     */
    public static void start() {
        LogBuffer.getInstance().remove(SceneHost.logEntry, LogBuffer.GAME_ICON);
    }
}
