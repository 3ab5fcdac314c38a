/*
 * The choice listener for the login dialog menu. Choosing Login marks the panel busy, shows a
 * please-wait dialog and reads both fields. It then sends the username and password to the user
 * manager's session delegate, along with a LoginVerifyCallback that later clears the busy state
 * and dismisses the dialog. Any other choice hides the menu.
 */
package app.account;

import app.remote.session.SessionListener;
import app.ui6.ErrorDialogs;
import app.session3.UserManager;
import app.menu3.TextField;
import ui.menu.ChoiceMenu;

public final class LoginSubmitHandler implements ChoiceMenu.OnChoiceListener {
   public final TextField usernameField;
   public final TextField passwordField;
   /**
    * Shared with LoginVerifyCallback, which reaches the panel and its menu through this handler.
    */
   public final LoginDialogProvider.LoginDialogPanel panel;

   public LoginSubmitHandler(LoginDialogProvider.LoginDialogPanel panel, TextField usernameField, TextField passwordField) {
      this.panel = panel;
      this.usernameField = usernameField;
      this.passwordField = passwordField;
   }

   @Override
   public final void onAction() {
      LoginDialogProvider.LoginDialogCallback callback = ((LoginDialogProvider.DialogListener)this.panel.listener).provider.callback;
   }

   @Override
   public final void onChoose(int index) {
      LoginDialogProvider.LoginDialogPanel panel = this.panel;
      // Choice 0 is "Login", anything else cancels.
      if (index == 0) {
         // Busy is set before the request is sent, so the menu stays disabled for its whole
         // duration; LoginVerifyCallback undoes this on both success and failure.
         LoginDialogProvider.LoginDialogPanel.setBusy(panel, true);
         ErrorDialogs.LabelPanel progressDialog = androidx.activity.result.ScreenHelpers.showPleaseWait("verifying[i18n]: verifying", new StringBuilder(), "...", false);
         // getText is cast to StringBuilder; any other CharSequence would throw ClassCastException
         // here.
         String username = ((StringBuilder)this.usernameField.getText()).toString();
         String password = ((StringBuilder)this.passwordField.getText()).toString();
         UserManager client = panel.userManager;
         // The callback keeps the progress dialog so it can dismiss it when the request ends.
         LoginVerifyCallback verifyCallback = new LoginVerifyCallback(this, progressDialog);
         ((SessionListener)client.delegate).reportError(verifyCallback, username, password);
      } else {
         LoginDialogProvider.LoginDialogCallback callback = ((LoginDialogProvider.DialogListener)panel.listener).provider.callback;
         panel.menu.hide();
      }
   }
}
