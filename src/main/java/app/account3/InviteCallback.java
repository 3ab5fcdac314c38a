/*
 * Middle step of the clan invite chain. It takes the DiscussionState opened for the invited user
 * and sends the prepared text as a CLAN invite, handing the outcome to InvitationSentCallback. A
 * failure dismisses the wait dialog and shows the error.
 */
package app.account3;

import app.render4.Callback;
import app.social.InviteType;
import app.talk.TalkManager.DiscussionState;
import app.ui6.ErrorDialogs;

public final class InviteCallback extends Callback.MainThreadCallback {
   public final InviteToClanAction.InviteClanCallback parent;
   public final String message;

   @Override
   public final void dispatchFailure(Exception err) {
      this.parent.dialog.dismiss();
      ErrorDialogs.showErrorPopup(err, null);
   }

   /**
    * result must be a DiscussionState, because the cast throws otherwise.
    */
   @Override
   public final void dispatchSuccess(Object result) {
      ((DiscussionState)result).sendMessage(new InvitationSentCallback(this), InviteType.CLAN, this.message);
   }

   public InviteCallback(InviteToClanAction.InviteClanCallback parent, String message) {
      this.parent = parent;
      this.message = message;
   }
}
