/*
 * Finishes a role change or removal begun by UserActionHandler.applyChange, on the main thread. A
 * null role marks a removal. On success it closes the wait dialog and shows a status message. If
 * the removed user is the session's principal, it also asks the contact list host to refresh. On
 * failure it closes the dialog and shows an error popup.
 */
package app.account3;

import app.render4.VoidCallback;
import app.security.Role;
import account.UserId;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.LabelPanel;
import markup.Translations;
import app.daemon.ManagerSetImpl;

public final class UserActionCallback extends VoidCallback.MainThreadVoidCallback {

    private final UserActionHandler handler;
    private final Role role;
    private final UserId userId;
    private final LabelPanel dialog;

    public UserActionCallback(UserActionHandler handler, LabelPanel dialog, Role role, UserId userId) {
        this.handler = handler;
        this.dialog = dialog;
        this.role = role;
        this.userId = userId;
    }

    @Override public final void dispatchSuccess() {
        dialog.dismiss();
        ((ManagerSetImpl)handler.loader.state.selectedContact).getStatus().showMessage(Translations.translate(role == null ? "UserRemoved[i18n]: User Removed" : "UserUpdated[i18n]: User Updated"));
        if(role == null) {
            UserListLoader panel = handler.loader;
            UserId root = ((ManagerSetImpl)panel.state.selectedContact).network.userManager.getPrincipal();
            // Refresh the contact list when the current user removed themselves
            if(userId.equals(root)) {
                // The model's listener is cast to ContactListAdapter to reach its page host; with
                // no host attached, no refresh happens.
                ContactListPage.ContactListHost contactList = ((ContactListPage.ContactListAdapter)panel.state.listener).page.host;
                if(contactList != null) contactList.onRefresh();
            }
        }
    }

    @Override public final void dispatchFailure(Exception e) {
        dialog.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }
}
