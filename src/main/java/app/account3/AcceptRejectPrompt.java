/*
 * When its toggle is released, shows an inquiry alert asking whether to accept or reject, and
 * passes the answer for the invitee of the owning item's invitation to the item's respond method.
 * The callback reads the owner's invitation only when a choice arrives, so it acts on whatever
 * invitation the item holds at that moment.
 */
package app.account3;

import account.Invitation;
import account.UserId;
import app.menu3.Dropdown;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import markup.Translations;

public final class AcceptRejectPrompt extends Dropdown.ToggleAdapter {

    public final ChatListItem.ItemPresenter owner;

    public AcceptRejectPrompt(ChatListItem.ItemPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onDeactivate() {
        // The labels are passed in the order Accept, Reject, Cancel, and the choice indices 0 and
        // 1 below depend on that order.
        ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("AcceptOrReject[i18n]: Accept or Reject?"),
                Translations.translate("AcceptOrRejectTheUserETC[i18n]: Do you want to accept or reject the user?"),
                new ErrorDialogs.Callback() {
                    @Override
                    public final void onChoice(int choice) {
                        ChatListItem.ItemPresenter host = AcceptRejectPrompt.this.owner;
                        Invitation invitation = host.invitation;
                        // With no invitation, or with choice 2 (Cancel) or any other index,
                        // nothing is sent.
                        if (invitation != null) {
                            if (choice == 0) {
                                UserId invitee = invitation.getInvitee();
                                host.respond(invitee, true);
                            } else if (choice == 1) {
                                UserId invitee = invitation.getInvitee();
                                host.respond(invitee, false);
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
