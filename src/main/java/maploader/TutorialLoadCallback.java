package maploader;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import factory.ResultCallback;
import app.factory.SceneHost;
import app.game2.PlatformSession;
import app.game2.TutorialScenarios;
import include.BundleLoader;
import app.page.Scenario;
import app.render4.Callback;
import app.save.WorldState;
import app.settings.BundleStore;
import app.settings.ProductCatalogBase;
import app.vfs.Handle;

/**
 * Receives the loaded tutorial scenario, prepares the world state from it
 * and loads the map content of the tutorial.
 */
final public class TutorialLoadCallback extends Callback {

    /**
     * The task that started this load.
     */
    public final TutorialTask                                                                  owner;

    /**
     * Receives the result and the progress of the load.
     */
    public final Callback                                                                callback;

    /**
     * Default constructor.
     *
     * @param owner the task that started this load
     * @param callback receives the result and the progress
     */
    public TutorialLoadCallback(TutorialTask owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object mo) {
        Scenario scenario = (Scenario) mo;
        TutorialTask task = owner;
        try {
            WorldState state = TutorialTask.createTutorialMap(task, scenario);
            BundleLoader loader = BundleLoader.getInstance();
            MapLoadCallback next = new MapLoadCallback(this, state);
            ManagerSet services = SceneHost.SceneGlobals.gameService;
            BundleStore store = (PlatformSession) ((ManagerSetImpl) services).checkout;
            // The map pack is looked up in the tutorial catalog by the task's kind; a missing
            // entry passes null to findOrRestore.
            ProductCatalogBase.CatalogEntry entry = ((TutorialScenarios) ((ManagerSetImpl) services).registry).findEntry(task.tutorialSource);
            Handle handle = store.findOrRestore(entry != null ? entry.priceInfo : null);
            loader.loadModule(next, handle);
        } catch (Exception e) {
            // Failures while preparing the state or looking up the pack are reported through the
            // callback.
            callback.onFailure(e);
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        callback.onFailure(exc);
    }

    @Override
    public final void onProgress(float progress) {
        // First half of the bar: progress 1.0 maps to 0.5.
        callback.onProgress(0.0F + (0.5F * progress));
    }

}
