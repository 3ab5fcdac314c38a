/*
 * Receives a user search result as account and permission pairs. On the main thread it closes the
 * wait dialog and shows the results in a new UserListView panel on the overlay, or shows an error
 * popup on failure. The panel's controller is taken from the shared resolver cache and filled with
 * the query title, the user manager and the results before the panel is shown.
 */
package app.account3;

import account.Account;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.Pair;
import app.render4.Callback;
import app.security.Permissions;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.view2.Resolvers;

public final class ClanSearchCallback extends Callback.MainThreadCallback<Pair<Account,Permissions>[]> {
   public final ErrorDialogs.LabelPanel progressDialog;
   public final CharSequence query, tag, label;
   public final ManagerSet session;
   public final UserListView.UserListActions listener;
   public final boolean includeAll;

   @Override
   public void dispatchSuccess(Pair<Account, Permissions>[] users) {
      progressDialog.dismiss();
      // The controller is looked up by type key in the shared cache and then cast, so whatever
      // resolver is registered for UserListPanelBase.factory must produce a UserListPanelBase.
      Resolvers.Lookup.TypeKey controllerType = UserListView.UserListPanelBase.factory;
      UserListView.UserListPanelBase controller =
         (UserListView.UserListPanelBase)Resolvers.sharedCache.get(controllerType);
      UserListView panel = new UserListView(controller);
      controller.setTitle(query);
      controller.setSession(((ManagerSetImpl)session).network.userManager);
      // The tag and label from the constructor are passed through unchanged together with the
      // results.
      controller.updateUsers(includeAll, users, tag, label);
      // The panel's listener is a UserListActionHandler over this callback and the panel, not the
      // listener argument itself.
      panel.listener = new UserListActionHandler(this, panel);
      Layouts.debugOverlay.show(panel);
   }

   @Override
   public void dispatchFailure(Exception e) {
      progressDialog.dismiss();
      ErrorDialogs.showErrorPopup(e, null);
   }

   public ClanSearchCallback(ErrorDialogs.LabelPanel progressDialog,
                             String query, ManagerSet session,
                             String tag, String label,
                             UserListView.UserListActions listener) {
      this.progressDialog = progressDialog;
      this.query = query;
      this.session = session;
      // includeAll is fixed to false; no constructor parameter sets it.
      this.includeAll = false;
      this.tag = tag;
      this.label = label;
      this.listener = listener;
   }
}
