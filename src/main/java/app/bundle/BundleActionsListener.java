/*
 * Listener for the bundle admin screen. A refresh asks the presenter of every BundleAdminScreen
 * among the controller's child widgets to refresh. An action builds a loading screen for the
 * chosen binding and index and queues it until preparation allows it to run. Selection is not
 * supported and throws.
 */
package app.bundle;

import app.bundle.BundleAdminScreen.BundleListener;
import app.bundle.BundleAdminScreen.BundlePresenter;
import app.bundle2.BundleBinding;
import app.error.UncheckedException;
import app.gamesetup.LoadingScreen;
import app.gamesetup.MapDownloadProviderBridge;
import app.ids.Index;
import app.layout2.ContainerGroup;
import app.loader.PreparationState;
import app.widget2.ContainerWidget;

public final class BundleActionsListener
        implements BundleListener {
    public final BundleController owner;

    public BundleActionsListener(BundleController n_) {
        owner = n_;
    }

    @Override
    public void onRefresh() {
        // The children group and its size are re-read on every pass, so the loop follows the
        // current list even if it changes between iterations.
        for (int i = 0;; i++) {
            ContainerGroup e = owner.children;
            if (i >= e.children.size)
                break;
            ContainerWidget b_ = e.childAt(i);
            if (b_ instanceof BundleAdminScreen) {
                ((BundlePresenter) ((BundleAdminScreen) b_).delegate)
                        .refresh();
            }
        }
    }

    @Override
    public void onAction(BundleBinding binding, Index r) {
        BundleFilter.Source holder = ((ConfigHolder) owner.config).holder;
        // Without a source holder in the config there is nothing to load from, so the action is
        // dropped silently.
        if (holder == null)
            return;
        MapDownloadProviderBridge store = (MapDownloadProviderBridge) holder;

        LoadingScreen screen = new LoadingScreen(
                store, binding, r);
        // The screen is handed to PreparationState rather than started directly, so it runs only
        // once preparation is done.
        PreparationState.runWhenPrepared(screen);
    }

    @Override
    public void onSelected(BundleBinding b) {
        // Any selection throws here; BundleDeleteListener is the listener that handles selection.
        throw new UncheckedException("Not implemented.");
    }
}
