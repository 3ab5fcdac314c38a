/*
 * Finishes a verification request on the main thread. Both outcomes first dismiss the request
 * dialog. A failure then shows an error popup, while success shows a sent message and sets the
 * static flag.
 */
package app.account3;

import app.render4.VoidCallback;
import app.daemon.ManagerSetImpl;
import markup.Translations;
import app.ui6.ErrorDialogs;

public final class SendRequestCallback extends VoidCallback.MainThreadVoidCallback {

    public final VerificationRequestCallback presenter;

    @Override
    public final void dispatchFailure(Exception error) {
        presenter.dialog.dismiss();
        ErrorDialogs.showErrorPopup(error, null);
    }

    @Override
    public final void dispatchSuccess() {
        presenter.dialog.dismiss();

        ((ManagerSetImpl) presenter.owner.action.panel.selectedContact).getStatus().showMessage(Translations.translate("RequestSent[i18n]: Request Sent"));
        // Every panel's verify button turns disabled from its next hover update on.
        AccountPage.verificationRequested = true;
    }

    public SendRequestCallback(VerificationRequestCallback parent) {
        super();
        this.presenter = parent;
    }

}
