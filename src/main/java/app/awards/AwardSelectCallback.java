/*
 * Handles the reply to a request made through AwardPickRequestCallback. On success it closes that
 * wait dialog, passes the chosen award to the result listener reached through the owner's
 * ItemSaveAdapter if one is set, and calls dispatchAction on the owner dialog. On failure it shows
 * the error and keeps the owner dialog usable.
 */
package app.awards;

import achievements.AchievementProgress;
import app.render4.VoidCallback;
import app.ui9.EnabledState;
import app.ui6.ErrorDialogs;

public final class AwardSelectCallback extends VoidCallback.MainThreadVoidCallback {
    public final AwardPickRequestCallback outer;

    public AwardSelectCallback(AwardPickRequestCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void dispatchSuccess() {
        outer.dialog.dismiss();
        AwardForm.Base.Listener holder = outer.confirm.owner.listener;
        AchievementProgress award = outer.award;
        // The holder is always an ItemSaveAdapter here; another holder type would throw
        // ClassCastException.
        AwardForm.ResultListener listener = ((ItemSaveAdapter) holder).task.listener;
        if (listener != null) {
            // With no result listener the award is not delivered, but the dialog action still
            // runs.
            listener.onResult(award);
        }
        outer.confirm.owner.dialog.dispatchAction();
    }

    @Override
    public final void dispatchFailure(Exception error) {
        outer.dialog.dismiss();
        ErrorDialogs.showErrorPopup(error, null);
        // Highlights item 0 again after the error popup, so the choice can be made again.
        outer.confirm.owner.dialog.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
    }
}
