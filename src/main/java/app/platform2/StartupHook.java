package app.platform2;

import app.account.ListenerHolder;
import app.bindings.HookBinding;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.game2.StoreConfig;
import app.network.NetworkHub;

/**
 * The hook the Android launcher registers right before the application is created: it builds the
 * session's managers, with the network discovery of the remote configuration, and publishes them
 * as the game service of the current scene.
 */
public final class StartupHook extends HookBinding {

    public StartupHook() {
        final ManagerSetImpl managers = new ManagerSetImpl();
        managers.network = new NetworkHub();
        managers.network.loader = StoreConfig.buildRemoteConfig().discovery;
        managers.holder = new ListenerHolder();
        SceneHost.SceneGlobals.gameService = managers;
        this.owner = SceneHost.SceneGlobals.currentScene;
        this.target = managers;
    }
}
