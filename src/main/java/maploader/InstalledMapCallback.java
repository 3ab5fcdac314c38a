package maploader;

import app.contact3.PackUri;
import app.daemon.ManagerSetImpl;
import factory.ResultCallback;
import app.factory.SceneHost;
import app.game2.PlatformSession;
import include.BundleLoader;
import app.page.Scenario;
import app.render4.Callback;
import app.save.WorldState;
import app.vfs.Handle;

/**
 * Receives the loaded scenario of an installed map, prepares the world state from it
 * and loads the map content.
 */
final public class InstalledMapCallback extends Callback {

    /**
     * The task that started this load.
     */
    public final InstalledMapsTask                                                              owner;

    /**
     * Receives the result and the progress of the load.
     */
    public final Callback                                                                callback;

    /**
     * The pack of the chosen map.
     */
    public final PackUri                                                                          handle;

    /**
     * Default constructor.
     *
     * @param owner the task that started this load
     * @param callback receives the result and the progress
     * @param handle the pack of the chosen map
     */
    public InstalledMapCallback(InstalledMapsTask owner, ResultCallback callback, PackUri handle) {
        this.owner = owner;
        this.callback = callback;
        this.handle = handle;
    }

    @Override
    public final void onSuccess(Object mo) {
        Scenario scenario = (Scenario) mo;
        try {
            // Building the state can throw, so it sits inside the try and failures reach the
            // callback.
            WorldState state = InstalledMapsTask.createMap(owner, scenario);
            BundleLoader loader = BundleLoader.getInstance();
            ImageLoadCallback next = new ImageLoadCallback(this, state);
            PlatformSession platform = (PlatformSession) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).checkout;
            // The map content comes from the same pack the scenario was chosen from.
            Handle file = platform.findOrRestore(handle);
            loader.loadModule(next, file);
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        callback.onFailure(exc);
    }

    @Override
    public final void onProgress(float progress) {
        // Scenario load spans 0.1 to 0.55: progress 1.0 gives 0.1 + 0.45 = 0.55, where the next
        // stage starts.
        callback.onProgress(0.1F + (0.45F * progress));
    }

}
