package app.account;

import app.daemon.ManagerSetImpl;
import async.Progress;
import async.Scheduler;
import gui.Dialogs;
import app.ui6.Layouts;

/**
 * Scheduled job that hides the progress dialog and asks the user for credentials again.
 */
public final class AccountCheckTask extends Scheduler.Job {
   public final StartupFlow.Session session;
   public final Dialogs.ProgressDialog progressDialog;
   public final StartupFlow.AccountCheck.Listener listener;

   public AccountCheckTask(StartupFlow.Session session, Dialogs.ProgressDialog progressDialog, ReloginHandler listener) {
      this.session = session;
      this.progressDialog = progressDialog;
      this.listener = listener;
   }

   @Override
   public final void execute() {
      this.progressDialog.hide();
      CredentialsPrompt prompt = new CredentialsPrompt(new CredentialsPrompt.Listener() {
         public final void onCancel() {
            ((ManagerSetImpl)AccountCheckTask.this.session.context).services.getSyncService().restart(Progress.NONE);
         }

         public final void onCredentials(String username, String password) {
            AccountCheckTask task = AccountCheckTask.this;
            ((ManagerSetImpl)task.session.context).account.setSessionToken(null);
            ((ManagerSetImpl)task.session.context).account.setUsername(username);
            ((ManagerSetImpl)task.session.context).account.setPassword(password);
         }
      }, ((ManagerSetImpl)this.session.context).network.auth);
      // Captured before the prompt so a later change of account can be detected.
      String previousUsername = ((ManagerSetImpl)this.session.context).account.getUsername();
      prompt.resultCallback = new AccountCheckCallback(this, previousUsername);
      Layouts.root.openPopup(prompt);
   }
}
