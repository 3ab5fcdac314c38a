/*
 * Wraps a progress callback for the game-service login: success and progress pass straight
 * through, while a failure or cancellation is logged and forwarded as success, so boot goes on and
 * offline play stays possible.
 */
package app.factory;

import app.loader.ProgressCallback;
import app.log2.Log2;
import app.render4.VoidCallback;

public final class GameCenterLoginCallback extends VoidCallback {
    public final VoidCallback callback;

    public GameCenterLoginCallback(ProgressCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        this.callback.onSuccess();
    }

    @Override
    public final void onFailure(Exception ex) {
        Log2.errorCause("Game Center login has failed or was cancelled (we continue nevertheless to allow offline-play).", ex);
        this.callback.onSuccess();
    }

    @Override
    public final void onProgress(float progress) {
        this.callback.onProgress(progress);
    }
}
