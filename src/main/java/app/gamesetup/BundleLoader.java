/*
 * Background task that looks up the map bundle for a URI through the game service's checkout
 * session and starts loading it, with a BundleCallback filling in the owning MapSetupScreen once
 * it arrives. A missing bundle is reported through the same callback as a ServerException.
 */
package app.gamesetup;

import app.render4.DelayedTask;
import app.vfs.Handle;
import app.contact3.PackUri;
import app.game2.PlatformSession;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.error.ServerException;

final class BundleLoader extends DelayedTask {

    final MapSetupScreen screen;
    final PackUri uri;

    public BundleLoader(MapSetupScreen screen, PackUri uri) {
        super();
        this.screen = screen;
        this.uri = uri;
    }

    @Override
    public void run() {
        // This is the shared loader singleton from the include package, not this class.
        include.BundleLoader self = include.BundleLoader.getInstance();

        BundleCallback callback = new BundleCallback(this);

        Handle handle =
                ((PlatformSession) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService)
                        .checkout).findOrRestore(uri);

        if (handle != null) {
            self.loadFromFile(
                    3, null, callback, handle, true);
        } else {
            callback.onFailure(new ServerException("Bundle generate not found."));
        }
    }

}
