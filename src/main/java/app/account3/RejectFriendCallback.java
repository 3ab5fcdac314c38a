/*
 * Finishes a friend rejection on the main thread by closing the wait dialog, then either showing a
 * status message or showing an error popup.
 */
package app.account3;

import app.daemon.ManagerSetImpl;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import markup.Translations;

public final class RejectFriendCallback extends VoidCallback.MainThreadVoidCallback {

   public final UserRowRemoveListener removeListener;
   public final ErrorDialogs.LabelPanel progressDialog;

   @Override
   public void dispatchSuccess() {
      // The status manager is reached through the remove listener's refresher model, whose channel
      // must be a ManagerSetImpl.
      progressDialog.dismiss();
      ((ManagerSetImpl)removeListener.refresher.model.channel).getStatus()
         .showMessage(Translations.translate("UserRejected[i18n]: User Rejected"));
   }

   @Override
   public void dispatchFailure(Exception e) {
      progressDialog.dismiss();
      ErrorDialogs.showErrorPopup(e, null);
   }

   public RejectFriendCallback(UserRowRemoveListener removeListener, ErrorDialogs.LabelPanel progressDialog) {
      this.removeListener = removeListener;
      this.progressDialog = progressDialog;
   }
}
