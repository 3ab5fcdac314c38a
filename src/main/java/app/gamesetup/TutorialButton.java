/*
 * Single-player menu entry that shows a TutorialSelectionView in Layouts.debugOverlay. The view is
 * built from the game service's registry and firstPart, and it reports the picked tutorial to a
 * TutorialCallback tied to this button.
 */
package app.gamesetup;

import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.ui6.Layouts;
import app.menu.MenuScreen.Screen;
import app.menu.MenuScreen.Screen.MenuEntry;
import app.menu3.Dropdown;
import ui.tutorial.TutorialSelectionView;

public final class TutorialButton
    extends MenuEntry
{
    public final SinglePlayerMenu owner;

    @Override
    public final void activate(
        Dropdown fb
    )
    {
        TutorialSelectionView.SelectionListener sl = new TutorialCallback(
            this
        );

        // The cast requires gameService to be a ManagerSetImpl.
        ManagerSetImpl gsi = (ManagerSetImpl)SceneHost.SceneGlobals.gameService;

        TutorialSelectionView tslp = new TutorialSelectionView(
            gsi.registry,
            gsi.firstPart
        );

        // The listener is set before the view is shown in the overlay.
        tslp.listener = sl;

        Layouts.debugOverlay.show(
            tslp
        );

    }

    public TutorialButton(
        SinglePlayerMenu fp
    )
    {
        super(
            false,
            "Tutorial[i18n]: Tutorial",
            -16728090,
            Screen.tutorialIcon
        );

        owner = fp;
    }

}
