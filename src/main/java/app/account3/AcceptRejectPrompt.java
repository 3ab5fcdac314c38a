package app.account3;

import account.Invitation;
import account.UserId;
import app.ui4.PromptDialog;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import markup.Translations;

/**
 * Asks whether to accept or reject the user behind the row's invitation.
 */
public final class AcceptRejectPrompt implements PromptDialog.Callback {

    public final UserRowScreen.Host owner;

    public AcceptRejectPrompt(UserRowScreen.Host owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrompt() {
        ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("AcceptOrReject[i18n]: Accept or Reject?"),
                Translations.translate("AcceptOrRejectTheUserETC[i18n]: Do you want to accept or reject the user?"),
                new ErrorDialogs.Callback() {
                    @Override
                    public final void onChoice(int choice) {
                        UserRowScreen.Host host = AcceptRejectPrompt.this.owner;
                        Invitation invitation = host.invitation;
                        // The invitation is read when the answer arrives, not when the prompt
                        // opens. If it was cleared by then, the answer is ignored.
                        if (invitation != null) {
                            if (choice == 0) {
                                UserRowScreen.RowView.Actions actions = host.actions;
                                UserId invitee = invitation.getInvitee();
                                ((UserRowScreenImpl) actions).respond(invitee, true);
                            } else if (choice == 1) {
                                UserRowScreen.RowView.Actions actions = host.actions;
                                UserId invitee = invitation.getInvitee();
                                ((UserRowScreenImpl) actions).respond(invitee, false);
                            }
                        }
                    }

                    @Override
                    public final void onCancel() {
                    }
                }, new CharSequence[]{Translations.translate("Accept[i18n]: Accept"), Translations.translate("Reject[i18n]: Reject"),
                        Translations.translate("Cancel[i18n]: Cancel")});
    }
}
