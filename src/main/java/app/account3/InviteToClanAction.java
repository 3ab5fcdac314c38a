/*
 * Asks for confirmation and then starts a clan invitation from a dropdown toggle. Choosing Invite
 * opens a please-wait dialog and fetches the cached account for the current user's clan id.
 * InviteClanCallback then builds localized invite text that links to that clan and opens a talk
 * with the profile's user. It chains to InviteCallback and InvitationSentCallback, and each step
 * dismisses the same wait dialog when it fails or finishes.
 */
package app.account3;

import account.Account;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.menu3.Dropdown;
import app.menu3.Dropdown.ToggleAdapter;
import app.render4.Callback;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import markup.Translations;

public final class InviteToClanAction extends ToggleAdapter {
   public final ProfileDialog.Owner clan;
   public final Dropdown parentAction;

   @Override
   public final void onDeactivate() {
      String title = Translations.translate("InviteToClan[i18n]: Invite to Clan");
      String message = Translations.translate("InviteToClanETC[i18n]: Do you really want to invite the user to your clan?");
      // The choice order fixes the indices: Invite is 0 and Cancel is 1, matching the check in
      // onChoice.
      CharSequence[] choiceText = new CharSequence[]{Translations.translate("Invite[i18n]: Invite"), Translations.translate("Cancel[i18n]: Cancel")};
      ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, title, message, new ErrorDialogs.Callback() {
         @Override
         public final void onCancel() {
         }

         @Override
         public final void onChoice(int choice) {
            // Only index 0 (Invite) goes ahead. Cancel and onCancel leave everything untouched.
            if(choice == 0) {
               // This dialog is passed down the whole callback chain so the last or failing step
               // can dismiss it.
               final ErrorDialogs.LabelPanel dialog = androidx.activity.result.ScreenHelpers.showPleaseWait("inviting[i18n]: inviting", new StringBuilder(), "...", false);
               final InviteToClanAction action = InviteToClanAction.this;
               ((ManagerSetImpl)action.clan.managers).network.userManager.getUserCached(new InviteClanCallback(action, dialog), ((ManagerSetImpl)action.clan.managers).network.userManager.getClanId());
            }

         }
      }, choiceText);
   }

   public InviteToClanAction(ProfileDialog.Owner clan, Dropdown parentAction) {
      this.clan = clan;
      this.parentAction = parentAction;
   }

   /** Sends the clan invitation as a message to the loaded account. */
   public static final class InviteClanCallback extends Callback.MainThreadCallback {
      public final InviteToClanAction action;
      public final ErrorDialogs.LabelPanel dialog;

      /**
       * Holds the dropdown action for its profile and managers, and holds the wait dialog so
       * failures can close it.
       */
      public InviteClanCallback(InviteToClanAction action, ErrorDialogs.LabelPanel dialog) {
         this.action = action;
         this.dialog = dialog;
      }

      @Override
      public final void dispatchFailure(Exception err) {
         this.dialog.dismiss();
         ErrorDialogs.showErrorPopup(err, null);
      }

      @Override
      public final void dispatchSuccess(Object result) {
         // The result is the clan's account. Its user URI fills {0} and its localized title fills
         // {1} of the link in the message.
         Account info = (Account)result;
         String message = Translations.translateFormat("YouHaveBeenInvitedToJoinClanXETC[i18n]: You have been invited to join the clan {LINK:{0}}{1}{/LINK}. If you would like accept, then visit the link and select the [Join] button for the clan.", info.user.toUri(), info.getLocalizedTitle());
         ((ManagerSetImpl)SceneHost.SceneGlobals.gameService).network.mailManager.getOrCreateTopic(info.user).openUserTalk(new InviteCallback(this, message), this.action.clan.user);
      }
   }
}
