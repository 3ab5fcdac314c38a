/*
 * Single-player menu entry that opens a NewGameScreen for its owner, passing null as the second
 * argument and a fresh MapLoadCallback as the NewGameStarter. MapLoadCallback.start is the step
 * that sets up the world and pushes the game screen.
 */
package app.gamesetup;

import app.menu.MenuScreen.Screen;
import app.menu.MenuScreen.Screen.MenuEntry;
import app.menu3.Dropdown;

public final class NewGameButton
    extends MenuEntry
{
    public final SinglePlayerMenu owner;

    @Override
    public final void activate(
        Dropdown fb
    )
    {
        NewGameScreen.NewGameStarter sl = new MapLoadCallback();

        NewGameScreen ngp = new NewGameScreen(
            owner,
            null,
            sl
        );

        owner.openScreen(
            ngp
        );
    }

    public NewGameButton(
        SinglePlayerMenu fp
    )
    {
        super(
            false,
            "NewGame[i18n]: New Game",
            -986896,
            Screen.newGameIcon
        );

        owner = fp;
    }

}
