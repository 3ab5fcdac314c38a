package app.cheat;

import controls.Link;
import model.GameEntry;
import app.standings.GameId;

/**
 * Handles a click on a game link in the relations list. It closes the dialog and reports the game
 * to its listener.
 */
public final class MatchLinkHandler implements Link.Listener {
    public final GameEntry host;
    public final RelationsCallback outer;

    public MatchLinkHandler(RelationsCallback w_, GameEntry r) {
        this.outer = w_;
        this.host = r;
    }

    @Override
    public final void onLinkClicked(String ref) {
        RelationsController.RelationsViewBase.Listener listener = this.outer.context.view.listener;
        GameId game = this.host.game;
        // The hook is present only when the controller is hosted in a RelationsDialog. Without it,
        // the click has no effect.
        RelationsController.RelationsHook hook = ((RelationsController.ViewListener) listener).controller.hook;
        if (hook != null) {
            RelationsDialog.DialogView dialogView = ((RelationsDialog.DialogView.RelationsHookImpl) hook).view;
            // The window is hidden first, and the selection is reported after that.
            dialogView.window.hide();
            RelationsDialog.SelectionListener selection = ((RelationsDialogListener) dialogView.listener).dialog.listener;
            // A dialog without a selection listener is closed but reports nothing.
            if (selection != null) {
                selection.onGameSelected(game);
            }
        }
    }
}
