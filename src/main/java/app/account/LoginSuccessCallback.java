/*
 * Wraps a login progress callback. Both outcomes first dismiss the optional please-wait dialog.
 * Failure disposes the user manager and forwards the exception. Success may mark the form as
 * logged in, then forwards success, logs a line and starts an inventory sync. Progress values pass
 * through unchanged.
 */
package app.account;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.account.SessionFactory;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import app.log2.Log2;
import app.account2.InventoryContext;

public final class LoginSuccessCallback extends VoidCallback {
   public final ErrorDialogs.LabelPanel progressDialog;
   /**
    * The form is set logged in only when this is true, a form is present and the user manager
    * reports an identity.
    */
   public final boolean notifyForm;
   public final LoginForm form;
   public final ManagerSet context;
   public final VoidCallback progress;

   public LoginSuccessCallback(VoidCallback progress, ErrorDialogs.LabelPanel progressDialog, boolean notifyForm, LoginForm form, ManagerSet context) {
      this.progress = progress;
      this.progressDialog = progressDialog;
      this.notifyForm = notifyForm;
      this.form = form;
      this.context = context;
   }

   @Override
   public final void onFailure(Exception exception) {
      ErrorDialogs.LabelPanel dialog = this.progressDialog;
      // The dialog is optional and may be null, so it is dismissed only when present.
      if (dialog != null) {
         dialog.dismiss();
      }

      ((ManagerSetImpl)this.context).network.userManager.dispose();
      // Forwarded only after the user manager has been disposed.
      this.progress.onFailure(exception);
   }

   @Override
   public final void onSuccess() {
      ErrorDialogs.LabelPanel dialog = this.progressDialog;
      if (dialog != null) {
         dialog.dismiss();
      }

      if (this.notifyForm && this.form != null && ((ManagerSetImpl)this.context).network.userManager.hasIdentity()) {
         this.form.setLoggedIn(true);
      }

      // Success is forwarded before the log line and before the inventory sync starts.
      this.progress.onSuccess();
      Log2.info("Login successful!");
      InventoryContext syncService = ((ManagerSetImpl)this.context).store.getInventory();
      // The sync is given the default callback and not the progress callback, so its outcome is
      // not routed to progress.
      syncService.sync(VoidCallback.DEFAULT, null);
   }

   @Override
   public final void onProgress(float value) {
      this.progress.onProgress(value);
   }
}
