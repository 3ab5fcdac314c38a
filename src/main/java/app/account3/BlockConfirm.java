/*
 * Handles the block confirmation: choice 0 shows a wait dialog and sends a friend update for the
 * user with the last flag false, and BlockCallback reports the outcome.
 */
package app.account3;

import app.daemon.ManagerSetImpl;
import app.ui6.ErrorDialogs;
import markup.Translations;

public final class BlockConfirm implements ErrorDialogs.Callback {
   public final BlockUserAction action;

   @Override
   public void onChoice(int index) {
      if (index == 0) {
         ErrorDialogs.LabelPanel pendingDialog =
            ErrorDialogs.showPleaseWait(Translations.translate("blocking[i18n]: blocking") + "...", false);
         ManagerSetImpl session = (ManagerSetImpl)action.context.managers;
         // The last argument is false here, while AddFriendConfirm passes true through the same
         // call.
         session.network.friends.getFriendCache(action.user)
            .sendUpdate(new BlockCallback(this, pendingDialog), action.context.user, false);
      }
   }

   @Override
   public void onCancel() {}

   public BlockConfirm(BlockUserAction action) {
      this.action = action;
   }
}
