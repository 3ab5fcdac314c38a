/*
 * Handles, on the main thread, the team-member count returned before a user leaves a clan. It
 * always closes the wait dialog first. With two or more members it applies the change at once
 * through UserActionHandler.applyChange. Otherwise it asks for confirmation in an inquiry alert,
 * and that alert's answer goes to a DeleteClanChoiceListener. The public fields keep the change's
 * arguments so that listener can replay the same applyChange call. A failure closes the dialog and
 * shows an error popup.
 */
package app.account3;

import app.render4.Callback;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.LabelPanel;
import app.ui9.MessageType;
import markup.Translations;
import account.UserId;
import app.security.Role;

public final class DeleteClanCallback extends Callback.MainThreadCallback {

    public final UserActionHandler actions;
    public final UserId userId;
    public final Role role;
    public final String reason;
    public final LabelPanel dialog;
    
    public DeleteClanCallback(UserActionHandler actions, LabelPanel dialog, UserId userId, Role role, String reason) {
        this.actions = actions;
        this.dialog = dialog;
        this.userId = userId;
        this.role = role;
        this.reason = reason;
    }

    @Override public final void dispatchSuccess(Object value) {
        Long teamCount = (Long)value;
        dialog.dismiss();
        // Leaving is applied directly unless this is the last member of the clan
        if(teamCount >= 2) {
            actions.applyChange(userId, role, reason);
        }
        else {
            // The choice labels are ordered "Delete Clan" then "Cancel", so index 0 means
            // confirmation; DeleteClanChoiceListener depends on that order.
            ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("DeleteClan[i18n]: Delete Clan"), Translations.translate("DeleteClanLastMemberETC[i18n]: You are the last member. By leaving the clan, it will permanently deleted. Do you really want to delete the clan?"), new DeleteClanChoiceListener(this), new CharSequence[]{Translations.translate("DeleteClan[i18n]: Delete Clan"), Translations.translate("Cancel[i18n]: Cancel")});
        }
    }

    @Override public final void dispatchFailure(Exception e) {
        dialog.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }
}
