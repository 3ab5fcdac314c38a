package maploader;

import app.contact3.PackUri;
import app.daemon.ManagerSetImpl;
import factory.ResultCallback;
import app.factory.SceneHost;
import app.game2.PlatformSession;
import include.BundleLoader;
import app.render4.Callback;
import app.save.WorldState;
import app.vfs.Handle;

/**
 * First stage of {@link OpenAndReadTask}: receives the world state read from the file
 * and loads the map content it refers to.
 */
final public class ProgressiveLoadCallback extends Callback {

    /**
     * The task that started this load.
     */
    public final OpenAndReadTask                                              owner;

    /**
     * Receives the result and the progress of the load.
     */
    public final Callback                                               callback;

    /**
     * Default constructor.
     *
     * @param owner the task that started this load
     * @param callback receives the result and the progress
     */
    public ProgressiveLoadCallback(OpenAndReadTask owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object mo) {
        WorldState state = (WorldState) mo;
        BundleLoader loader = BundleLoader.getInstance();
        TileResultCallback next = new TileResultCallback(this, state);
        PlatformSession platform = (PlatformSession) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).checkout;
        // The saved state names the pack of its map; that pack is resolved and loaded next.
        PackUri uri = state.getWorld().info.getKey();
        Handle handle = platform.findOrRestore(uri);
        // The loaded state travels with the next stage, which needs it once the map content
        // arrives.
        loader.loadModule(next, handle);
    }

    @Override
    public final void onFailure(Exception exc) {
        callback.onFailure(exc);
    }

    @Override
    public final void onProgress(float progress) {
        // First half of the bar: progress 1.0 maps to 0.5, where the second stage continues.
        callback.onProgress(0.0F + (0.5F * progress));
    }

}
