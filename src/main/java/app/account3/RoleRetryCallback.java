/*
 * Step after the app translation flag is sent. Success moves on to the web flag through
 * syncPermissionFlag, and failure closes the shared wait panel and shows the error.
 */
package app.account3;

import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;

public final class RoleRetryCallback extends VoidCallback.MainThreadVoidCallback {
  public final PermissionSyncCallback outer;

  public RoleRetryCallback(PermissionSyncCallback outer) {
    this.outer = outer;
  }

  @Override
  public final void dispatchFailure(Exception e) {
    outer.outer.panel.dismiss();
    ErrorDialogs.showErrorPopup(e, null);
  }

  @Override
  public final void dispatchSuccess() {
    outer.syncPermissionFlag();
  }

}
