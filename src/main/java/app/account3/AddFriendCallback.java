/*
 * Finishes an add-friend request on the main thread by closing the wait dialog, then either
 * updating the profile buttons and showing a status message, or showing an error popup.
 */
package app.account3;

import account.UserId;
import app.daemon.ManagerSetImpl;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;
import markup.Translations;

public final class AddFriendCallback extends VoidCallback.MainThreadVoidCallback {
   public final ErrorDialogs.LabelPanel progressDialog;
   public final AddFriendConfirm confirm;

   @Override
   public void dispatchSuccess() {
      progressDialog.dismiss();
      AddFriendAction action = confirm.action;
      // After a successful add, the add button is disabled and the block button is enabled again,
      // highlighted only when the user's type is PEER.
      action.addButton.setEnabledState(EnabledState.DISABLED);
      action.blockButton.setEnabledState(action.user.getType() == UserId.UserType.PEER ?
         EnabledState.ENABLED_HIGHLIGHTED : EnabledState.ENABLED);
      ((ManagerSetImpl)action.context.managers).getStatus()
         .showMessage(Translations.translate("UserAdded[i18n]: User Added"));
   }

   @Override
   public void dispatchFailure(Exception e) {
      progressDialog.dismiss();
      ErrorDialogs.showErrorPopup(e, null);
   }

   public AddFriendCallback(AddFriendConfirm confirm, ErrorDialogs.LabelPanel progressDialog) {
      this.confirm = confirm;
      this.progressDialog = progressDialog;
   }
}
