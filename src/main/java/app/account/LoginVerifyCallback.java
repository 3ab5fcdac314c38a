package app.account;

import app.daemon.ManagerSetImpl;
import app.render4.VoidCallback;
import contact.Contact;
import app.ui6.ErrorDialogs;
import requests.RequestCallback;
import requests.RequestScreen;

/**
 * Handles the result of verifying the credentials entered in the login dialog.
 */
public final class LoginVerifyCallback extends VoidCallback {
   public final LoginSubmitHandler handler;
   public final ErrorDialogs.LabelPanel progressDialog;

   public LoginVerifyCallback(LoginSubmitHandler handler, ErrorDialogs.LabelPanel progressDialog) {
      this.handler = handler;
      this.progressDialog = progressDialog;
   }

   /**
    * Hides the progress dialog and re-enables the form before showing the error, so the user can
    * try again.
    */
   @Override
   public final void onFailure(Exception exception) {
      this.progressDialog.dismiss();
      LoginDialogProvider.LoginDialogPanel.setBusy(this.handler.panel, false);
      ErrorDialogs.showErrorPopup(exception, null);
   }

   @Override
   public final void onSuccess() {
      this.progressDialog.dismiss();
      LoginSubmitHandler handler = this.handler;
      LoginDialogProvider.LoginDialogPanel.setBusy(handler.panel, false);
      LoginDialogProvider.LoginDialogPanel panel = handler.panel;
      // The panel's listener must be the DialogListener set up by the provider, or this cast
      // fails.
      LoginDialogProvider.LoginDialogCallback callback = ((LoginDialogProvider.DialogListener)panel.listener).provider.callback;
      if (callback != null) {
         // Any callback that is set must be a VerifiedCallback. On success the dialog goes on to
         // submit the selected account's request to the moderator address.
         RequestScreen.RequestPanel.Actions.VerifiedCallback verifiedCallback = (RequestScreen.RequestPanel.Actions.VerifiedCallback)callback;
         ErrorDialogs.LabelPanel requestDialog = androidx.activity.result.a_2.v("requesting[i18n]: requesting", new StringBuilder(), "...", false);
         RequestScreen.RequestPanel requestPanel = verifiedCallback.actions.panel;
         ((ManagerSetImpl)requestPanel.context).network.accounts.select(requestPanel.userId).submit(new RequestCallback(verifiedCallback, requestDialog), Contact.MODERATOR_ADDRESS);
      }

      // The dialog closes after success whether or not a callback is set.
      panel.menu.hide();
   }
}
