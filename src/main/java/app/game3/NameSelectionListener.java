/*
 * Opens a map preview for a game record's scenario when a link is clicked; the clicked link text
 * itself is ignored.
 */
package app.game3;

import app.bundle.MapPreviewBase;
import app.contact3.PackUri;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.menu3.LinkText;
import app.pack.PackManager;
import app.progression.GameRecord;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.widget2.FocusContainer;

public final class NameSelectionListener implements LinkText.LinkListener
{

    public final GameRecord record;

    public NameSelectionListener(GameRecord record)
    {
        this.record = record;
    }

    @Override
    public final void onLinkClicked(String link)
    {
        // The pack manager comes from the global gameService, which must be a ManagerSetImpl; the
        // scenario URI is then wrapped with a null hash.
        PackManager packs = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).network.packManager;
        PackUri packUri = this.record.scenario;
        PackUri.PackUriWithHash packUriWithHash = new PackUri.PackUriWithHash(packUri, null);
        MapPreviewBase mapPreviewBase = (MapPreviewBase) Resolvers.sharedCache.get(MapPreviewBase.FACTORY);
        mapPreviewBase.setInputs(packs, packUriWithHash);

        FocusContainer debugOverlay = Layouts.debugOverlay;
        // Drawn on Layouts.debugOverlay at its centre using integer halves of its size, so an 801
        // by 600 overlay gives 400, 300.
        mapPreviewBase.draw(debugOverlay, debugOverlay.width / 2, debugOverlay.height / 2);
    }

}
