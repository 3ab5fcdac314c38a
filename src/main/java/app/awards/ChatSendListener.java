/*
 * Parses a clicked link as a PackUri and opens a download info dialog for it; null links are
 * ignored.
 */
package app.awards;

import app.bundle.DownloadInfoPopup;
import app.contact3.PackUri;
import app.menu3.LinkText;
import app.factory.SceneHost;

public final class ChatSendListener implements LinkText.LinkListener {
    @Override
    public final void onLinkClicked(String link) {
        if (link != null) {
            PackUri uri = PackUri.parse(link);
            DownloadInfoPopup.openDialog(null, SceneHost.SceneGlobals.gameService, uri, null, null);
        }
    }
}
