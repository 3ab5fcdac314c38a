/*
 * Receives the result of the login verification sent by LoginSubmitHandler. Both outcomes dismiss
 * the please-wait dialog and clear the panel's busy state, and a failure then shows an error
 * popup. On success, if the provider has a callback, it is treated as a ChangePasswordCallback. A
 * requesting dialog is then shown and a support user talk is opened on the mail topic for the
 * selected peer, with VerificationRequestCallback handling the reply. The login menu is hidden
 * afterwards.
 */
package app.account;

import app.daemon.ManagerSetImpl;
import app.render4.VoidCallback;
import app.chat.rules.ChatWindowRules;
import app.ui6.ErrorDialogs;
import app.account3.VerificationRequestCallback;
import app.account3.ChangePasswordCallback;
import app.account3.AccountPage;

public final class LoginVerifyCallback extends VoidCallback {
   public final LoginSubmitHandler handler;
   public final ErrorDialogs.LabelPanel progressDialog;

   public LoginVerifyCallback(LoginSubmitHandler handler, ErrorDialogs.LabelPanel progressDialog) {
      this.handler = handler;
      this.progressDialog = progressDialog;
   }

   @Override
   public final void onFailure(Exception exception) {
      this.progressDialog.dismiss();
      LoginDialogProvider.LoginDialogPanel.setBusy(this.handler.panel, false);
      // With a null listener, nothing runs after the popup closes, and the login menu stays open
      // for another attempt.
      ErrorDialogs.showErrorPopup(exception, null);
   }

   @Override
   public final void onSuccess() {
      this.progressDialog.dismiss();
      LoginSubmitHandler handler = this.handler;
      LoginDialogProvider.LoginDialogPanel.setBusy(handler.panel, false);
      LoginDialogProvider.LoginDialogPanel panel = handler.panel;
      LoginDialogProvider.LoginDialogCallback callback = ((LoginDialogProvider.DialogListener)panel.listener).provider.callback;
      // Without a callback, a successful verification only closes the dialog.
      if (callback != null) {
         ChangePasswordCallback verifiedCallback = (ChangePasswordCallback)callback;
         ErrorDialogs.LabelPanel requestDialog = androidx.activity.result.ScreenHelpers.showPleaseWait("requesting[i18n]: requesting", new StringBuilder(), "...", false);
         // The panel from the callback's action supplies both the manager set, through
         // selectedContact, and the peer used to pick the mail topic.
         AccountPage.AccountFormPanel requestPanel = verifiedCallback.action.panel;
         ((ManagerSetImpl)requestPanel.selectedContact).network.mailManager.getOrCreateTopic(requestPanel.selectedPeer).openUserTalk(new VerificationRequestCallback(verifiedCallback, requestDialog), ChatWindowRules.SUPPORT_ACCOUNT);
      }

      // Runs whether or not a callback was set, right after any request has been started.
      panel.menu.hide();
   }
}
