package app.chess;

import app.game4.WorldData;

/**
 * Recipient of the result of loading a saved chess game.
 */
public interface GameLoadOwner {
    void onLoaded(WorldData game);

    void onLoadFailed();
}
