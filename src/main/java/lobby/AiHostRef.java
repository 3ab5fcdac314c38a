package lobby;

import ai.AiHost;
import results.ResultHost;

/**
 * Holds the game whose results a result page shows.
 */
public final class AiHostRef implements ResultHost {
    public final AiHost game;

    public AiHostRef(final AiHost game) {
        this.game = game;
    }
}
