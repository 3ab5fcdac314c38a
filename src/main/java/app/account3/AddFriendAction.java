/*
 * Asks for confirmation before adding the profile's user as a friend: when the dropdown toggle
 * deactivates, it opens an inquiry alert, and an AddFriendConfirm built over this action handles
 * the choice. The action keeps the owner context and both profile buttons so that the confirm and
 * its callback can send the update and reset the buttons later.
 */
package app.account3;

import account.UserId;
import app.menu3.Dropdown;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import markup.Translations;

public final class AddFriendAction extends Dropdown.ToggleAdapter {
   public final ProfileDialog.Owner context;
   public final Dropdown addButton;
   public final Dropdown blockButton;
   public final UserId user;

   @Override
   public void onDeactivate() {
      // Button order matters here: index 0 is Friend, the only index AddFriendConfirm acts on, so
      // Cancel at index 1 does nothing.
      ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY,
         Translations.translate("AddAsFriendQUE[i18n]: Add as Friend?"),
         Translations.translate("AddAsFriendQuestionETC[i18n]: Do you want to add the user as a friend?"),
         new AddFriendConfirm(this),
         new CharSequence[] {
            Translations.translate("Friend[i18n]: Friend"),
            Translations.translate("Cancel[i18n]: Cancel")
         });
   }

   public AddFriendAction(ProfileDialog.Owner context, UserId user, Dropdown addButton, Dropdown blockButton) {
      this.context = context;
      this.user = user;
      this.addButton = addButton;
      this.blockButton = blockButton;
   }
}
