/*
 * Main-thread result of a join request made from the search window. Both outcomes dismiss the wait
 * dialog first.
 */
package app.account3;

import app.daemon.ManagerSetImpl;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import markup.Translations;

public final class JoinRequestCallback extends VoidCallback.MainThreadVoidCallback {

    public final JoinDialogListener listenerWrapper;

    public final ErrorDialogs.LabelPanel dialog;

    public JoinRequestCallback(JoinDialogListener listenerWrapper, ErrorDialogs.LabelPanel dialog) {
        super();
        this.listenerWrapper = listenerWrapper;
        this.dialog = dialog;
    }

    @Override
    public final void dispatchFailure(Exception error) {
        this.dialog.dismiss();
        // On failure, the search window stays open and the error is shown in a popup.
        ErrorDialogs.showErrorPopup(error, null);
    }

    @Override
    public final void dispatchSuccess() {
        this.dialog.dismiss();
        JoinDialogListener listener = this.listenerWrapper;
        ((SearchUtilityWindow.SearchPresenter) listener.window.delegate).closeWindow();
        JoinClickListener clickListener = listener.outer;
        clickListener.content.refresh();
        ((ManagerSetImpl) clickListener.content.clanSession).getStatus().showMessage(Translations.translate("MembershipRequested[i18n]: Membership Requested"));
    }
}
