/*
 * Each time its content is asked for, builds a MapList of the chosen kind in MODDED mode over the
 * shared game service.
 */
package app.gamesetup;

import app.bundle.MapList;
import app.factory.SceneHost.SceneGlobals;
import app.menu.MenuScreen.Screen;
import app.scroll.SplitStackLayout;

/**
 * Download screen of the maps and modding menu: the list of map bundles of one kind.
 */
public final class MapDownloadScreen
    extends Screen
{
    public final MapList.Kind kind;

    @Override
    public final boolean buildContent(SplitStackLayout cs)
    {
        MapList list = new MapList(
            SceneGlobals.gameService,
            MapList.Mode.MODDED,
            kind
        );

        cs.addChildWithFlags(list, false, true, true);

        // True tells the menu that content was placed, unlike the root page, whose false shows the
        // logo block.
        return true;
    }

    public MapDownloadScreen(MapsAndModdingMenu par)
    {
        // Without a kind, the list shows NORMAL bundles.
        this(par, MapList.Kind.NORMAL);
    }

    public MapDownloadScreen(MapsAndModdingMenu par, MapList.Kind kind)
    {
        super("Download[i18n]: Download", par);

        this.kind = kind;
    }

}
