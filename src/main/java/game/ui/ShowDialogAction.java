/*
 * Redo button action: each deactivation builds a fresh RedoTurnPanel, gives it a DialogCallback
 * holding this action, and shows it on the overlay.
 */
package game.ui;

import app.game3.RedoTurnPanel;
import app.menu3.Dropdown;
import app.ui6.Layouts;

public final class ShowDialogAction
        extends Dropdown.ToggleAdapter {

    /**
     * Menu panel that the callback can reach through this action.
     */
    public final GameMenuPanel panel;

    public ShowDialogAction (
            GameMenuPanel panel
    ) {
        this.panel = panel;
    }

    /**
     * Opens the redo panel.
     */
    @Override
    public final void onDeactivate() {
        DialogCallback callback = new DialogCallback(this);
        // Create the redo panel.
        RedoTurnPanel panel2 = new RedoTurnPanel();
        panel2.redoListener = callback;
        // Show the popup.
        Layouts.debugOverlay.show(panel2);
    }
}
