package app.chess;

import app.game4.WorldData;
import app.log2.Log2;
import app.render4.Callback;

/**
 * Object useful to navigate the game, depending on whether the loading is successful.
 */
public final class GameLoadCallback extends Callback.MainThreadCallback {
    /**
     * The recipient of the loading results.
     */
    public final GameLoadOwner owner;

    public GameLoadCallback(GameLoadOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void dispatchSuccess(Object context) {
        // The loaded result is expected to be WorldData; any other type throws a class cast here.
        WorldData worldData = (WorldData) context;

        owner.onLoaded(worldData);
    }

    @Override
    public final void dispatchFailure(Exception e) {
        // Logs the cause before telling the owner.
        Log2.errorCause("Chess: error loading game.", e);
        owner.onLoadFailed();
    }
}
