/*
 * Menu entry for starting a new game. Activating it opens an OpenRoomsView on the shared game
 * service inside the given dropdown, with a DialogHandler that keeps a reference back to this
 * item.
 */
package app.gamesetup;

import app.menu.MenuScreen.Screen.MenuEntry;
import app.menu3.Dropdown;
import app.games.OpenRoomsView;
import app.factory.SceneHost;
import app.menu.MenuScreen.Screen;

public final class NewGameItem extends MenuEntry
{
    public final MultiplayerMenu navigator;

    public NewGameItem(MultiplayerMenu menu)
    {
        super(false, "NewGame[i18n]: New Game", -986896, Screen.newGameIcon);
        this.navigator = menu;
    }

    @Override
    public final void activate(Dropdown d)
    {
        DialogHandler handler = new DialogHandler(this);
        OpenRoomsView task = new OpenRoomsView(SceneHost.SceneGlobals.gameService);
        task.callback = handler;
        d.layoutTo(task);
    }
}
