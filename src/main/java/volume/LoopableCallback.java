/*
 * Wraps a loaded MusicPlayer through VolumeManager.wrapLoopable before passing it to the inner
 * callback; progress and failure pass through unchanged.
 */
package volume;

import app.render4.Callback;
import app.loader.Loader;
import audio.music.MusicPlayer;

public final class LoopableCallback extends Callback {
    public final VolumeManager manager;
    public final Callback callback;

    public LoopableCallback(VolumeManager volumeManager, Callback callback) {
        this.manager = volumeManager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        // A result that is not a MusicPlayer throws ClassCastException; null passes the cast and
        // wrapLoopable returns it as null.
        var player = (MusicPlayer) result;
        var volumeWrapped = manager.wrapLoopable(player);
        callback.onSuccess(volumeWrapped);
    }

    @Override
    public void onProgress(float percent) {
        callback.onProgress(percent);
    }

    @Override
    public void onFailure(Exception exception) {
        callback.onFailure(exception);
    }
}
