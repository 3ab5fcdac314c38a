package app.gamesetup;

import app.bundle.AdditionalContentScreen;

/**
 * Passes the events of the additional content screen on to the map download context.
 */
public final class MapDownloadBridge implements AdditionalContentScreen.AdditionalContentListener {

    public final MapDownloadContext host;

    public MapDownloadBridge(final MapDownloadContext host) {
        this.host = host;
    }
}
