/*
 * Last step after the web translation flag is sent. Success finishes the update through
 * onUpdateSuccess, and failure closes the shared wait panel and shows the error.
 */
package app.account3;

import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;

public final class InfoRetryCallback extends VoidCallback.MainThreadVoidCallback {
  public final PermissionSyncCallback outer;

  public InfoRetryCallback(PermissionSyncCallback outer) {
    this.outer = outer;
  }

  @Override
  public final void dispatchFailure(Exception e) {
    outer.outer.panel.dismiss();
    ErrorDialogs.showErrorPopup(e, null);
  }

  @Override
  public final void dispatchSuccess() {
    AccountUpdateCallback.onUpdateSuccess(outer.outer);
  }

}
