/*
 * Single-player menu entry that shows a RandomGameDialog in Layouts.debugOverlay rather than
 * opening a menu screen.
 */
package app.gamesetup;

import app.ui6.Layouts;
import app.menu.MenuScreen.Screen;
import app.options.RandomGameDialog;
import app.menu.MenuScreen.Screen.MenuEntry;
import app.menu3.Dropdown;

public final class RandomButton
    extends MenuEntry
{
    public final SinglePlayerMenu owner;

    @Override
    public final void activate(
        Dropdown fb
    )
    {
        // The source keeps a reference to this button, giving the dialog's listener a path back to
        // the button and its owning SinglePlayerMenu.
        RandomGameSource source = new RandomGameSource(
            this
        );

        RandomGameDialog tdp = new RandomGameDialog(
            source
        );

        Layouts.debugOverlay.show(
            tdp
        );

    }

    public RandomButton(
        SinglePlayerMenu fp
    )
    {
        super(false, "Random[i18n]: Random", -16728090, Screen.randomIcon);

        owner = fp;
    }

}
