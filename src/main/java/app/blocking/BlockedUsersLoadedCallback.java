/*
 * Dismisses the please-wait panel from the load, then shows the fetched account and permission
 * pairs in a user list titled Blocked Users whose remove button is labelled Unblock. The list's
 * listener is an UnblockActionListener that reaches the presenter back through this callback's
 * request. On failure the same panel is dismissed and an error popup shown.
 */
package app.blocking;

import account.Account;
import app.account3.UserListView;
import app.render4.Callback;
import app.daemon.ManagerSetImpl;
import app.security.Permissions;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ids.Pair;
import markup.Translations;

public final class BlockedUsersLoadedCallback extends Callback<Pair<Account, Permissions>[]> {
          public BlockedUsersLoadedCallback (LoadBlockedUsersAction.LoadBlockedUsersCallback request) {
            this.request = request;
          }
          public final LoadBlockedUsersAction.LoadBlockedUsersCallback request;

          @Override
          public final void onSuccess (Pair<Account, Permissions>[] users) {
            LoadBlockedUsersAction.LoadBlockedUsersCallback loadCallback = this.request;
            // Dismissed before anything else, so the panel is already closed if building the list
            // throws later.
            loadCallback.progress.dismiss();
            LoadBlockedUsersAction action = loadCallback.outer;
            UserListView.UserListPanelBase state = (UserListView.UserListPanelBase) action.presenter.resolve(UserListView.UserListPanelBase.factory);
            UserListView listView = new UserListView(state);
            state.setTitle(Translations.translate("BlockedUsers[i18n]: Blocked Users"));
            state.setSession(((ManagerSetImpl) action.presenter.session).network.userManager);
            state.updateUsers(false, users, androidx.activity.result.ScreenHelpers.appendTranslation("Unblock[i18n]: Unblock", new StringBuilder(), "..."), null);
            // Set after updateUsers, so the listener is in place before the view is shown.
            listView.listener = new UnblockActionListener(this, listView);
            Layouts.debugOverlay.show(listView);
          }

          @Override
          public final void onFailure (Exception e1) {
            this.request.progress.dismiss();
            ErrorDialogs.showErrorPopup(e1, null);
          }
        }
