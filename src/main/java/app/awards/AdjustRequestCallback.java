/*
 * Finishes an adjust request. On success it closes the wait panel and refreshes the profile
 * content when the window has a listener and the profile screen has a callback. It then shows an
 * Award Adjusted status message and calls dispatchAction on the adjust dialog. On failure it
 * closes the wait panel and shows the error, leaving the adjust dialog as it was.
 */
package app.awards;

import app.render4.VoidCallback;
import app.daemon.ManagerSetImpl;
import markup.Translations;
import app.account3.AwardsCallback;
import app.account3.ProfileRefreshHandler;
import app.account3.ProfileDataHolder;
import app.account3.ProfileScreen2;
import app.ui6.ErrorDialogs;

public final class AdjustRequestCallback extends VoidCallback.MainThreadVoidCallback {
    public final ErrorDialogs.LabelPanel dialog;
    public final AdjustConfirmListener confirm;

    public AdjustRequestCallback(AdjustConfirmListener confirm, ErrorDialogs.LabelPanel dialog) {
        this.confirm = confirm;
        this.dialog = dialog;
    }

    @Override
    public final void dispatchSuccess() {
        dialog.dismiss();
        // Follows owner.listener, an AdjustScreenRef, back to the window to get the listener that
        // AdjustApplyCallback copied from AwardListCallback; it can be null.
        AdjustAwardsWindow.AdjustListener listener = ((AdjustScreenRef) confirm.owner.listener).outer.listener;
        if (listener != null) {
            // Notify the profile screen of the change.
            ProfileScreen2.Callback profileListener = ((ProfileDataHolder) ((AwardsCallback) listener).action.editor.listener).screen.callback;
            if (profileListener != null) {
                ((ProfileRefreshHandler) profileListener).outer.content.refresh();
            }
        }
        AdjustAwardsWindow.AdjustAwardsPanel panel = confirm.owner;
        ManagerSetImpl manager = (ManagerSetImpl) panel.session;
        manager.getStatus().showMessage(Translations.translate("AwardAdjusted[i18n]: Award Adjusted"));
        // The same call the Cancel path makes on the dialog.
        panel.dialog.dispatchAction();
    }

    @Override
    public final void dispatchFailure(Exception error) {
        dialog.dismiss();
        ErrorDialogs.showErrorPopup(error, null);
    }
}
