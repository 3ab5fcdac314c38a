/*
 * Continues a password change for sessions that have a login provider. The platform load yields an
 * auth code, which is sent to the user manager's session delegate together with the stored token,
 * the player id and the new password. On failure the wait label is dismissed and the error is
 * shown.
 */
package app.account3;

import app.remote.session.SessionListener;
import app.daemon.ManagerSetImpl;
import app.security.Role;
import app.network.CachingManager;
import app.render4.Callback;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.LabelPanel;

public final class PasswordChangeCallback extends Callback.MainThreadCallback {
  public final Role token;
  public final LabelPanel waiting;
  public final PasswordChangeHandler handler;
  public final String playerId;

  public PasswordChangeCallback(
      final PasswordChangeHandler handler, final LabelPanel waiting, Role token, String playerId) {
    this.handler = handler;
    this.waiting = waiting;
    this.token = token;
    this.playerId = playerId;
  }

  @Override
  public final void dispatchSuccess(Object password) {
    // The success value is the auth code string. The new password is read from the dialog at this
    // moment, not when the change started.
    String authCode = (String) password;
    PasswordChangeHandler handlerRef = this.handler;
    CachingManager userManager =
        ((ManagerSetImpl) handlerRef.dialog.currentUser).network.userManager;
    PasswordSetCallback callback = new PasswordSetCallback(this);
    Role token = this.token;
    String playerId = this.playerId;
    String newPassword = ((StringBuilder) handlerRef.dialog.newPassword.getText()).toString();

    ((SessionListener) userManager.delegate).joinRoom(callback, token, playerId, authCode, newPassword);
  }

  @Override
  public final void dispatchFailure(Exception ex) {
    this.waiting.dismiss();
    ErrorDialogs.showErrorPopup(ex, null);
  }
}
