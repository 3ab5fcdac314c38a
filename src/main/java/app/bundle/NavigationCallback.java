/*
 * Listener that ConfirmDownloadListener gives to BundleActionPopup. It overrides no methods and
 * only holds that listener, which keeps the presenter and the entry.
 */
package app.bundle;

// ------------------------------------------------------------------
// NavigationCallback — listener handed to BundleActionPopup
// ------------------------------------------------------------------
public final class NavigationCallback implements BundleActionPopup.BundleActionPopupListener {

    public final ConfirmDownloadListener inner;

    public NavigationCallback(ConfirmDownloadListener listener) {
        this.inner = listener;
    }
}
