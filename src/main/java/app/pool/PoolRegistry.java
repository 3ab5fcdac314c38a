package app.pool;

import app.endeavor.ChessSaveLoader;
import chess.GameState;

public final class PoolRegistry extends ChessSaveLoader<GameState.SessionInfo, GameState> {

    private static PoolRegistry instance;

    /** Returns the shared instance, creating it on first use. */
    public static synchronized PoolRegistry getInstance()
    {
        if (instance == null) {
            instance = new PoolRegistry();
        }

        return instance;
    }
}
