/*
 * Menu entry on the maps-and-modding screen that opens a map download screen for its owner menu
 * and shows the pack manager's refresh label as its description.
 */
package app.gamesetup;

import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.menu.MenuScreen.Screen;
import app.menu.MenuScreen.Screen.MenuEntry;
import app.menu3.Dropdown;

public final class DownloadButton
    extends MenuEntry
{
    public final MapsAndModdingMenu owner;

    @Override
    public final void activate(
        Dropdown fb
    )
    {
        // Uses the one-argument MapDownloadScreen constructor, so no map Kind is chosen here,
        // unlike the two play buttons in MapsAndModdingMenu.
        MapDownloadScreen msp = new MapDownloadScreen(
            owner
        );

        owner.openScreen(msp);
    }

    @Override
    public final String getDescription()
    {
        // The label is fetched on every call; the cast needs SceneGlobals.gameService to be a
        // ManagerSetImpl, or a ClassCastException is thrown.
        return ((ManagerSetImpl)SceneHost.SceneGlobals.gameService).network.packManager.refreshLabel();
    }

    public DownloadButton(
        MapsAndModdingMenu fp
    )
    {
        super(
            false,
            "Download[i18n]: Download",
            -986896,
            Screen.downloadIcon
        );

        owner = fp;
    }

}
