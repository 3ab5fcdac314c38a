/*
 * Receives the tutorial chosen in a TutorialSelectionView and wraps its Layer.Kind in a
 * TutorialTask. It then pushes a TileSelectionBinder for that task on the single-player menu that
 * owns the button.
 */
package app.gamesetup;

import app.battle.TileSelectionBinder;
import app.overlay.Layer;
import maploader.TutorialTask;
import ui.tutorial.TutorialSelectionView;

public final class TutorialCallback
    implements TutorialSelectionView.SelectionListener
{
    public final TutorialButton button;

    @Override
    public final void onResult(
        final Layer.Kind fscs
    )
    {
        TutorialTask tut = new TutorialTask(
            fscs
        );

        button.owner.pushScreen(
            new TileSelectionBinder(
                tut
            )
        );
    }

    public TutorialCallback(
        TutorialButton tutorialButton
    )
    {
        super();
        this.button = tutorialButton;
    }

}
