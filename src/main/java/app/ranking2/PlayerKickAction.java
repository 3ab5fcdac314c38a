package app.ranking2;

import account.UserId;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;

/**
 * After a player was kicked from a seat: hides the progress panel, or shows an error dialog on
 * failure.
 */
public final class PlayerKickAction extends VoidCallback.MainThreadVoidCallback {
    public final EloTableController.EloGameContext context;
    public final ErrorDialogs.LabelPanel panel;
    public final UserId player;

    public PlayerKickAction(EloTableController.EloGameContext context, ErrorDialogs.LabelPanel panel, UserId player) {
        this.context = context;
        this.panel = panel;
        this.player = player;
    }

    @Override
    public final void dispatchSuccess() {
        panel.dismiss();
    }

    @Override
    public final void dispatchFailure(Exception e) {
        panel.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }
}
