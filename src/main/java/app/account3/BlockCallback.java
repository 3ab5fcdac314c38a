/*
 * Finishes a block request on the main thread by closing the wait dialog, then either updating the
 * profile buttons and showing a status message, or showing an error popup.
 */
package app.account3;

import account.UserId;
import app.daemon.ManagerSetImpl;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;
import markup.Translations;

public final class BlockCallback extends VoidCallback.MainThreadVoidCallback {
   public final ErrorDialogs.LabelPanel progressDialog;
   public final BlockConfirm confirm;

   @Override
   public void dispatchSuccess() {
      progressDialog.dismiss();
      BlockUserAction action = confirm.action;
      // Blocking is the reverse of adding: the add button is enabled again, highlighted only for
      // PEER users, and the block button is disabled.
      action.addButton.setEnabledState(action.user.getType() == UserId.UserType.PEER ?
         EnabledState.ENABLED_HIGHLIGHTED : EnabledState.ENABLED);
      action.blockButton.setEnabledState(EnabledState.DISABLED);
      ((ManagerSetImpl)action.context.managers).getStatus()
         .showMessage(Translations.translate("UserBlocked[i18n]: User Blocked"));
   }

   @Override
   public void dispatchFailure(Exception e) {
      progressDialog.dismiss();
      ErrorDialogs.showErrorPopup(e, null);
   }

   public BlockCallback(BlockConfirm confirm, ErrorDialogs.LabelPanel progressDialog) {
      this.confirm = confirm;
      this.progressDialog = progressDialog;
   }
}
