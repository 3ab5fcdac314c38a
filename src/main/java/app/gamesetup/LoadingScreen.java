/*
 * dispatchDone asks BundleLoader to load binding.source. On success it builds a GameSetupScreen
 * from the new game screen's profile and gives it a launcher that ends at that screen's starter.
 * It then posts a GameSetupLoader for the entry's key and index, and swaps the screen's content
 * for the setup.
 */
package app.gamesetup;

import app.bundle2.BundleBinding;
import app.bundle2.BundleItem;
import app.ids.Index;
import app.page.World;
import app.render4.Callback;
import app.render4.ProgressListener;
import app.runtime.AppRegistry;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import include.BundleLoader;

/**
 * Once preparation is done, loads the game module of an installed bundle and opens the game setup
 * for one of its scenarios in the new game screen.
 */
public final class LoadingScreen extends ProgressListener.MainThreadProgressListener {

    public final MapDownloadProviderBridge store;
    public final BundleBinding binding;
    public final Index index;

    public LoadingScreen(final MapDownloadProviderBridge store, final BundleBinding binding, final Index index) {
        super();
        this.store = store;
        this.binding = binding;
        this.index = index;
    }

    @Override
    public void dispatchDone() {
        BundleLoader.getInstance().loadModule(new Callback.MainThreadCallback<World>() {
            @Override
            public void dispatchSuccess(World game) {
                // The new game screen comes through the provider bridge, and its profile and
                // content layout are used below.
                NewGameScreen owner = store.owner;
                GameSetupScreen setup = new GameSetupScreen(owner.gameState, game);
                // The placeholder stays until GameSetupLoader has read the scenario.
                setup.placeholder = Layouts.spacer();
                setup.innerPanel.addLastChild(setup.placeholder, true);
                setup.launcher = new NewGameHandlerBridge(new NewGameContext(owner, null, game));
                AppRegistry.SystemAccess.post(new GameSetupLoader(setup, binding.entry.getKey(), index));
                // owner.screen is set only by NewGameScreen.buildContent, so that must have run
                // first; clearing it removes the bundle list it shows.
                owner.screen.removeAllChildren();
                owner.screen.addChildWithFlags(setup, false, true, true);
            }

            @Override
            public void dispatchFailure(Exception exception) {
                // Only a popup is shown, and the bundle list stays on screen.
                ErrorDialogs.showErrorPopup(exception, null);
            }
        }, binding.source);
    }
}
