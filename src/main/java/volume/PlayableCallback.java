/*
 * Wraps a loaded ScalablePlayer through VolumeManager.wrapScalable before passing it to the inner
 * callback; progress and failure pass through unchanged.
 */
package volume;

import app.render4.Callback;
import app.loader.Loader;
import sound.ScalablePlayer;

public final class PlayableCallback extends Callback {
    public final VolumeManager manager;
    public final Callback callback;

    public PlayableCallback(VolumeManager volumeManager, Callback callback) {
        this.manager = volumeManager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        var player = (ScalablePlayer) result;
        // wrapScalable returns null and ScalablePlayer.SILENT unwrapped, so those get no volume
        // handle.
        var volumeWrapped = manager.wrapScalable(player);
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
