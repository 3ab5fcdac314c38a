/*
 * Last step of the clan invite chain, run after the invite message is sent. Failure dismisses the
 * wait dialog and shows the error. Success dismisses the dialog, disables the dropdown that
 * started the invite and shows "Invitation Sent" in the status area.
 */
package app.account3;

import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;
import app.daemon.ManagerSetImpl;
import markup.Translations;

public final class InvitationSentCallback extends VoidCallback.MainThreadVoidCallback {
   public final InviteCallback parent;

   @Override
   public final void dispatchFailure(Exception err) {
      this.parent.parent.dialog.dismiss();
      ErrorDialogs.showErrorPopup(err, null);
   }

   @Override
   public final void dispatchSuccess() {
      InviteCallback invite = this.parent;
      // The wait dialog and the action are reached through InviteCallback's own parent, the
      // InviteClanCallback.
      InviteToClanAction.InviteClanCallback callback = invite.parent;
      invite.parent.dialog.dismiss();
      // The dropdown that launched the invite is disabled only after the message was sent.
      callback.action.parentAction.setEnabledState(EnabledState.DISABLED);
      ((ManagerSetImpl)callback.action.clan.managers).getStatus().showMessage(Translations.translate("InvitationSent[i18n]: Invitation Sent"));
   }

   public InvitationSentCallback(InviteCallback parent) {
      this.parent = parent;
   }
}
