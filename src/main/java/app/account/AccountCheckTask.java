/*
 * A delayed step that closes a progress dialog and shows a credentials prompt on the debug overlay
 * so the user can re-enter login details. Entered credentials overwrite the session's login
 * provider, username and password, while cancelling refreshes the inventory instead. The username
 * stored before the prompt is captured and attached through AccountCheckCallback, so the result
 * handler can detect a switched account.
 */
package app.account;

import app.daemon.ManagerSetImpl;
import app.render4.VoidCallback;
import app.render4.DelayedTask;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;

public final class AccountCheckTask extends DelayedTask {
   public final StartupFlow.Session session;
   public final ErrorDialogs.LabelPanel progressDialog;
   public final StartupFlow.AccountCheck.Listener listener;

   public AccountCheckTask(StartupFlow.Session session, ErrorDialogs.LabelPanel progressDialog, ReloginHandler listener) {
      this.session = session;
      this.progressDialog = progressDialog;
      this.listener = listener;
   }

   @Override
   public final void run() {
      this.progressDialog.dismiss();
      CredentialsPrompt prompt = new CredentialsPrompt(new CredentialsPrompt.Listener() {
         public final void onCancel() {
            ((ManagerSetImpl)AccountCheckTask.this.session.context).store.getInventory().refreshAll(VoidCallback.DEFAULT);
         }

         // The login provider is cleared before the typed username and password are stored, so the
         // session falls back to these credentials.
         public final void onCredentials(String username, String password) {
            AccountCheckTask task = AccountCheckTask.this;
            ((ManagerSetImpl)task.session.context).firstPart.setLoginProvider(null);
            ((ManagerSetImpl)task.session.context).firstPart.setLoginUsername(username);
            ((ManagerSetImpl)task.session.context).firstPart.setLoginPassword(password);
         }
      }, ((ManagerSetImpl)this.session.context).network.userManager);
      // Read before the prompt is shown, so it holds the username as it was before any
      // onCredentials call; AccountCheckResultTask treats a null here as no earlier login.
      String previousUsername = ((ManagerSetImpl)this.session.context).firstPart.getLoginUsername();
      prompt.resultCallback = new AccountCheckCallback(this, previousUsername);
      Layouts.debugOverlay.show(prompt);
   }
}
