/*
 * Finishes a report send. On success it dismisses the sending dialog, shows a translated "Report
 * Sent" status through the owner's manager set and closes the owner. On failure it dismisses the
 * dialog and shows an error popup for the exception.
 */
package app.account3;

import app.daemon.ManagerSetImpl;
import ui.menu.ChoiceMenu;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import markup.Translations;

public final class ReportSentCallback extends VoidCallback.MainThreadVoidCallback {
    public final ReportDialog.ReasonListener.SendAction listener;

    public ReportSentCallback(ReportDialog.ReasonListener.SendAction listener) {
        this.listener = listener;
    }

    @Override
    public final void dispatchSuccess() {
        ReportDialog.ReasonListener.SendAction action = listener;
        // The dialog is dismissed before the status message and before the owner is closed.
        action.dialog.dismiss();
        ReportDialog.ReasonListener choice = action.outer;
        ((ManagerSetImpl) choice.owner.managers).getStatus().showMessage(Translations.translate("ReportSent[i18n]: Report Sent"));
        choice.owner.close();
    }

    @Override
    public final void dispatchFailure(Exception ex) {
        listener.dialog.dismiss();
        ErrorDialogs.showErrorPopup(ex, null);
    }
}
