/*
 * Completes a password change once the request succeeds. It dismisses the wait label, updates a
 * stored login password if there is one, clears both fields, shows a success message and hides the
 * dialog. On failure the wait label is dismissed and the error is shown.
 */
package app.account3;

import app.daemon.ManagerSetImpl;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.LabelPanel;
import app.ui9.MessageType;
import markup.Translations;

public final class PasswordChangeFinish extends VoidCallback.MainThreadVoidCallback {
  public final String currentPassword;
  public final PasswordChangeHandler handler;
  public final LabelPanel waiting;

  public PasswordChangeFinish(
      PasswordChangeHandler handler, final LabelPanel waiting, final String currentPassword) {
    this.handler = handler;
    this.waiting = waiting;
    this.currentPassword = currentPassword;
  }

  @Override
  public final void dispatchSuccess() {
    this.waiting.dismiss();
    PasswordChangeHandler handlerRef = this.handler;
    // When no login password is stored, nothing is saved, and the session keeps no password.
    String storedPassword =
        ((ManagerSetImpl) handlerRef.dialog.currentUser).firstPart.getLoginPassword();
    PasswordScreen.PasswordDialog dialog = handlerRef.dialog;
    // A stored password is replaced by the new one, which the next sign-in sends.
    if (storedPassword != null) {
      ((ManagerSetImpl) dialog.currentUser).firstPart.setLoginPassword(((StringBuilder) dialog.newPassword.getText()).toString());
    }

    // The fields are cleared only after the new password has been read for storage. Clearing them
    // first would store an empty password.
    dialog.newPassword.setText("");
    dialog.confirmPassword.setText("");
    ErrorDialogs.showMessage(
        MessageType.SUCCESS,
        Translations.translate("PasswordChanged[i18n]: Password Changed"),
        Translations.translate("PasswordChangedETC[i18n]: You have successfully changed your password."));
    dialog.changeDialog.hide();
  }

  @Override
  public final void dispatchFailure(Exception ex) {
    this.waiting.dismiss();
    ErrorDialogs.showErrorPopup(ex, null);
  }
}
