/*
 * Finishes a password change. Failure dismisses the wait dialog and shows the error. Success
 * dismisses it, clears both password fields and shows a success message before hiding the change
 * dialog. When a listener is present, success also resets the account form's password label to the
 * masked text.
 */
package app.account3;

import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import markup.Translations;

public final class PasswordSetCallback extends VoidCallback.MainThreadVoidCallback {
   public final PasswordChangeCallback parent;

   @Override
   public final void dispatchFailure(Exception err) {
      this.parent.waiting.dismiss();
      ErrorDialogs.showErrorPopup(err, null);
   }

   @Override
   public final void dispatchSuccess() {
      PasswordChangeHandler handler = this.parent.handler;
      this.parent.waiting.dismiss();
      PasswordScreen.PasswordDialog presenter = handler.dialog;
      presenter.newPassword.setText("");
      presenter.confirmPassword.setText("");
      // This assumes the dialog's listener is a PasswordFormHolder and the screen's listener is an
      // AccountFormCallback. Either cast throws otherwise.
      PasswordScreen.Listener passwordDialog = ((PasswordFormHolder)presenter.listener).owner.listener;
      // With no listener there is no account form label to refresh.
      if(passwordDialog != null) {
         AccountFormCallback callback = (AccountFormCallback)passwordDialog;
         AccountPage.AccountFormPanel panel = callback.panel;
         panel.passwordLabel.setText(AccountPage.AccountFormPanel.maskedPassword);
      }

      String title = Translations.translate("PasswordSet[i18n]: Password Set");
      String message = Translations.translate("PasswordSetETC[i18n]: You have successfully set a new password.");
      ErrorDialogs.showMessage(MessageType.SUCCESS, title, message);
      // The change dialog is hidden last, after the fields are cleared and the message is shown.
      presenter.changeDialog.hide();
   }

   public PasswordSetCallback(PasswordChangeCallback parent) {
      this.parent = parent;
   }
}
