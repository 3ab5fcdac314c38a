/*
 * Handles the add-friend confirmation: choice 0 shows a wait dialog and sends a friend update for
 * the profile's user on behalf of the owner's user, and AddFriendCallback reports the outcome.
 */
package app.account3;

import app.daemon.ManagerSetImpl;
import app.ui6.ErrorDialogs;
import markup.Translations;

public final class AddFriendConfirm implements ErrorDialogs.Callback {
   public final AddFriendAction action;

   @Override
   public void onChoice(int index) {
      if (index == 0) {
         ErrorDialogs.LabelPanel progressDialog =
            ErrorDialogs.showPleaseWait(Translations.translate("adding[i18n]: adding") + "...", false);
         ManagerSetImpl session = (ManagerSetImpl)action.context.managers;
         // The final true argument is the only difference from BlockConfirm, which sends the same
         // update with false.
         session.network.friends.getFriendCache(action.user)
            .sendUpdate(new AddFriendCallback(this, progressDialog), action.context.user, true);
      }
   }

   @Override
   public void onCancel() {}

   public AddFriendConfirm(AddFriendAction action) {
      this.action = action;
   }
}
