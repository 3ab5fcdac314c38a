/*
 * Asks for confirmation before blocking the profile's user: when the dropdown toggle deactivates,
 * it opens an inquiry alert handled by a BlockConfirm. The action keeps the context and both
 * buttons for the confirm and callback to use.
 */
package app.account3;

import account.UserId;
import app.menu3.Dropdown;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import markup.Translations;

public final class BlockUserAction extends Dropdown.ToggleAdapter {
   public final ProfileDialog.Owner context;
   public final Dropdown addButton;
   public final Dropdown blockButton;
   public final UserId user;

   @Override
   public void onDeactivate() {
      // Index 0 is Block, the only choice BlockConfirm acts on; Cancel at index 1 is ignored.
      ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY,
         Translations.translate("BlockUserQUE[i18n]: Block User?"),
         Translations.translate("BlockUserQuestionETC[i18n]: Do you really want to block the user?"),
         new BlockConfirm(this),
         new CharSequence[] {
            Translations.translate("Block[i18n]: Block"),
            Translations.translate("Cancel[i18n]: Cancel")
         });
   }

   public BlockUserAction(ProfileDialog.Owner context, UserId user, Dropdown addButton, Dropdown blockButton) {
      this.context = context;
      this.user = user;
      this.addButton = addButton;
      this.blockButton = blockButton;
   }
}
