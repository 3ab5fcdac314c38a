/*
 * Handles the Change choice of the password dialog. Without a current player the dialog is only
 * hidden. Otherwise the two fields must match, a wait label is shown, and the request takes one of
 * two paths. Logins with a provider first load a platform auth code through
 * PasswordChangeCallback. Other logins send the user name, the stored password and the new
 * password directly, with PasswordChangeFinish as the callback.
 */
package app.account3;

import app.remote.session.SessionListener;
import app.daemon.ManagerSetImpl;
import app.security.Role;
import app.menu3.TextField;
import app.network.CachingManager;
import app.platform2.AndroidGoogleProvider;
import app.runtime.AppRegistry;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.LabelPanel;
import markup.Translations;
import session.Workbench;
import ui.menu.ChoiceMenu;

public final class PasswordChangeHandler implements ChoiceMenu.OnChoiceListener {
  public final PasswordScreen.PasswordDialog dialog;

  public PasswordChangeHandler(PasswordScreen.PasswordDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onAction() {}

  /** Checks the entered passwords and sends the change request. */
  @Override
  public final void onChoose(int choice) {
    PasswordScreen.PasswordDialog dialogRef = this.dialog;

    if (dialogRef.currentPlayer != null) {
      TextField hash = dialogRef.confirmPassword;

      String passwordHash = ((StringBuilder) hash.getText()).toString();

      // The comparison is exact and case-sensitive, and two empty fields count as a match. On a
      // mismatch only an error message appears; no wait label is shown and no request is sent.
      if (!passwordHash.equals(((StringBuilder) dialogRef.newPassword.getText()).toString())) {
        ErrorDialogs.showErrorMessage(
            Translations.translate("PasswordDoesNotMatchETC[i18n]: Password does not match."),
            null);
        return;
      }

      final LabelPanel waiting =
          androidx.activity.result.ScreenHelpers.showPleaseWait(
              "changing[i18n]: changing", new StringBuilder(), "...", false);
      // The choice of path depends only on whether the session has a login provider.
      if (((ManagerSetImpl) dialogRef.currentUser).firstPart.getLoginProvider() != null) {
        final Role token =
            ((ManagerSetImpl) dialogRef.currentUser).network.userManager.getToken();
        Workbench environment = AppRegistry.defaultInstance;
        // The player id is read from the root layer, which the cast requires to be an
        // AndroidGoogleProvider.
        final String playerId =
            (
                    (AndroidGoogleProvider) AppRegistry.ResourceAccess.getRootLayer())
                .playerId;

        AppRegistry.ResourceAccess.getRootLayer()
            .load2(
                new PasswordChangeCallback(this, waiting, token, playerId),
                true);
      } else {
        ManagerSetImpl session = (ManagerSetImpl) this.dialog.currentUser;
        String login = session.network.userManager.loginUser.name;
        // The stored login password is sent as the current password. It can be null, as
        // PasswordChangeFinish checks for when no password is stored.
        String currentPassword = session.firstPart.getLoginPassword();

        CachingManager userManager =
            ((ManagerSetImpl) this.dialog.currentUser)
                .network
                .userManager;

        PasswordChangeFinish finish = new PasswordChangeFinish(this, waiting, currentPassword);
        TextField field = this.dialog.newPassword;

        String newPassword = ((StringBuilder) field.getText()).toString();

        ((SessionListener) userManager.delegate).onAlias(finish, login, currentPassword, newPassword);
      }
    } else {
      this.dialog.changeDialog.hide();
    }
  }
}
