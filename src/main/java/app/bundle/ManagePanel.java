/*
 * Callback for a DownloadScreen that overrides no methods; it only keeps the screen it was built
 * for.
 */
package app.bundle;

// ------------------------------------------------------------------
// Callback bound to a DownloadScreen
// ------------------------------------------------------------------
public final class ManagePanel implements DownloadScreen.DownloadScreenBase.DownloadScreenCallback {

    public final DownloadScreen screen;

    public ManagePanel(DownloadScreen e_) {
        this.screen = e_;
    }
}
