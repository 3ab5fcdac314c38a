/*
 * Click handler for the edit button that refresh shows for a pending map whose checkout entry
 * matches it. Each click builds a new BundleActionPopup from the host's pack manager and the
 * presenter's current map, and shows it on the debug overlay. The binding given at construction is
 * kept but is not used by the click itself.
 */
package app.bundle;

import app.bundle2.BundleBinding;
import app.contact3.Contact;
import app.daemon.ManagerSetImpl;
import app.pack.PackManager;
import app.ui4.ActionButton;
import app.ui6.Layouts;

// ------------------------------------------------------------------
// ConfirmDownloadListener — edit button opens the bundle action popup
// ------------------------------------------------------------------
public final class ConfirmDownloadListener implements ActionButton.Listener {

    public final MapDownloadView.MapDownloadPresenter outer;
    public final BundleBinding entry;

    @Override
    public final void onClick() {
        // A new NavigationCallback is made on each click and linked back to this listener, so the
        // popup can reach the presenter and the entry.
        NavigationCallback listener = new NavigationCallback(this);
        MapDownloadView.MapDownloadPresenter maps = outer;
        PackManager ctx = ((ManagerSetImpl) maps.host).network.packManager;
        // The map is read from the presenter at click time, not at construction, so a rebind
        // before the click changes which map the popup shows.
        Contact ac = maps.mapItem;
        BundleActionPopup popup = new BundleActionPopup(ctx, ac);
        popup.listener = listener;
        Layouts.debugOverlay.show(popup);
    }

    public ConfirmDownloadListener(MapDownloadView.MapDownloadPresenter maps, BundleBinding binding) {
        this.outer = maps;
        this.entry = binding;
    }
}
