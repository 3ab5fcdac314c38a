/*
 * Handles the answer to the final erase alert. Choice 0, Erase Forever, shows an erasing wait
 * panel and calls showInvite on the user manager's session delegate with an EraseResultCallback
 * and the current principal. Cancel and any other choice do nothing.
 */
package app.account3;

import account.UserId;
import app.daemon.ManagerSetImpl;
import app.network.CachingManager;
import app.remote.session.SessionListener;
import app.ui6.ErrorDialogs;

public final class EraseProgressListener implements ErrorDialogs.Callback {
    public final FinalWarningListener finalWarningListener;

    public EraseProgressListener(FinalWarningListener finalWarningListener) {
        this.finalWarningListener = finalWarningListener;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onChoice(int choice) {
        // Index 0 is the first button, Erase Forever; index 1, Cancel, falls through.
        if (choice == 0) {
            ErrorDialogs.LabelPanel panel = androidx.activity.result.ScreenHelpers.showPleaseWait("erasing[i18n]: erasing", new StringBuilder(), "...", false);
            FinalWarningListener finalWarningListener = this.finalWarningListener;
            CachingManager manager = ((ManagerSetImpl) finalWarningListener.warningListener.dialogAction.item.view).network.userManager;
            // The callback takes the panel, so it can dismiss it on failure or hand it on to
            // EraseCompleteRunnable on success.
            EraseResultCallback callback = new EraseResultCallback(this, panel);
            UserId principal = ((ManagerSetImpl) finalWarningListener.warningListener.dialogAction.item.view).network.userManager.getPrincipal();
            ((SessionListener) manager.delegate).showInvite(callback, principal);
        }
    }
}
