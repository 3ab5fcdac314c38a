/*
 * Redo listener handed to the redo panel; it holds the action that opened that panel.
 */
package game.ui;

import app.game3.RedoTurnPanel;

public final class DialogCallback implements RedoTurnPanel.RedoListener {

    public final ShowDialogAction action;

    public DialogCallback (
            ShowDialogAction action
    ) {
        this.action = action;
    }
}
