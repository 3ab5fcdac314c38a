package app.game3;

import app.menu3.TextPanel;

/**
 * The open game's view as the info screen reaches it: the edit action of its name text and the
 * action that opens the game.
 */
final class GameInfoScreenMarkerImpl implements GameInfoScreen.GameInfoScreenMarker {
    final TextPanel.EditAction outer;
    final Runnable openAction;

    GameInfoScreenMarkerImpl(final TextPanel.EditAction outer, final Runnable openAction) {
        this.outer = outer;
        this.openAction = openAction;
    }

    /**
     * Runs the open action, if one is given.
     */
    void onOpenAction() {
        if (openAction != null) {
            openAction.run();
        }
    }
}
