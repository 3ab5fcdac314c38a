/*
 * Main-thread result of retracting a pending clan request started by RetractClickListener. Both
 * outcomes dismiss the wait dialog first.
 */
package app.account3;

import app.daemon.ManagerSetImpl;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import markup.Translations;

public final class RetractCallback extends VoidCallback.MainThreadVoidCallback {

    public final RetractClickListener outer;

    public final ErrorDialogs.LabelPanel dialog;

    public RetractCallback(RetractClickListener outer, ErrorDialogs.LabelPanel dialog) {
        super();
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void dispatchFailure(Exception error) {
        this.dialog.dismiss();
        // On failure, the error is shown and the screen is not refreshed.
        ErrorDialogs.showErrorPopup(error, null);
    }

    @Override
    public final void dispatchSuccess() {
        this.dialog.dismiss();
        RetractClickListener listener = this.outer;
        // On success, the content is refreshed so the request list reloads, and then a status
        // message is shown.
        listener.content.refresh();
        ((ManagerSetImpl) listener.content.clanSession).getStatus().showMessage(Translations.translate("RequestRetracted[i18n]: Request Retracted"));
    }
}
