/*
 * Applies a role change or removal for a member of the selected team; it serves as the ProfileItem
 * listener and is also called by the clan-leave callbacks. applyChange shows a wait dialog and
 * finds the team's SessionManager for the selected peer. It then hands a RoleUpdateTask to the
 * session delegate's listener through mergeRoster. Completion is routed through LoginCallback into
 * a UserActionCallback, which closes the dialog. A null role means removal.
 */
package app.account3;

import app.daemon.ManagerSetImpl;
import app.security.Role;
import account.UserId;
import app.session3.RoleUpdateTask;
import app.session3.SessionManager;
import app.session3.LoginCallback;
import app.session3.UserManager;
import app.remote.session.SessionListener;
import app.ui6.ErrorDialogs.LabelPanel;
import app.render4.RenderThreadCheck;

public final class UserActionHandler implements ProfileItem.Listener {

    public final UserListLoader loader;

    public UserActionHandler(UserListLoader loader) {
        this.loader = loader;
    }

    public final void applyChange(UserId userId, Role role, String message) {
        // The wait label reads "removing" for a null role and "updating" otherwise; the dialog is
        // passed on so the result callback can dismiss it.
        LabelPanel dialog = androidx.activity.result.ScreenHelpers.showPleaseWait(role == null ? "removing[i18n]: removing" : "updating[i18n]: updating", new StringBuilder(), "...", false);
        ContactListPage.ContactListModel state = loader.state;
        SessionManager session = ((ManagerSetImpl)state.selectedContact).network.userManager.getOrCreateTeamUser(state.selectedPeer);
        UserActionCallback result = new UserActionCallback(this, dialog, role, userId);
        RenderThreadCheck.check();
        UserManager local = session.getDelegate();
        RoleUpdateTask task = new RoleUpdateTask(local, userId, role, session.userId, message, new LoginCallback(session, role, userId, message, result));
        ((SessionListener)local.delegate).mergeRoster(task, session.userId, userId, role, message);
    }
}
