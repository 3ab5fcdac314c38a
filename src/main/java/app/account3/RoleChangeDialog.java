/*
 * Builds and shows a dialog for one member. It holds an intro line, a role dropdown, the member's
 * permissions screen and an optional title field pre-filled from the member's note. Apply hides
 * the dialog, turns the dropdown choice into a role, and passes the member's id, role and title to
 * the row's UserActionHandler. In a clan, a removal first goes to the server through a
 * DeleteClanCallback with a wait panel, and other changes are applied directly. Cancel only hides
 * the dialog.
 */
package app.account3;

import account.UserId;
import app.city.ConstantNames;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown2;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.rpc.client.RpcClient;
import app.security.Role;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.util.CommonUtils;
import app.widget2.ContainerWidget;
import markup.Translations;
import ui.menu.ChoiceMenu;

/**
 * Shows a dialog for changing a group member's role and title.
 */
public final class RoleChangeDialog {
  /**
   * The member whose entry and row the dialog reads and acts on.
   */
  public final ProfileItem.Holder member;

  public RoleChangeDialog(ProfileItem.Holder member) {
    this.member = member;
  }

  public final void perform() {
    var box = Layouts.verticalBoxWithGap(4);
    box.addLastChild(Layouts.spacerHeight(6), false);
    var owner = member;
    var style = owner.resolveType();
    box.addLastChild(Layouts.withPaddingLeft(8,
            new TextElement(((CommonUtils) null).createSecond(style, style),
                    Translations.translate("UpdateTheMembersRoleETC[i18n]: Update the member's role."))), false);
    box.addLastChild(Layouts.spacerHeight(8), false);
    style = owner.resolveType();
    // Capacity is one more than the role count, which fits the remove item added first.
    var roleDropdown = new Dropdown2(ConstantNames.newSet(style, style), null, Role.ALL.length + 1);
    roleDropdown.hint = androidx.activity.result.ScreenHelpers.appendTranslation("Select[i18n]: Select", new StringBuilder(), "...");
    // Item 0 removes the member, the following items map to Role.ALL
    roleDropdown.addItemWithIcons(Translations.translate("RemoveFromGroup[i18n]: Remove from Group"), null, null);
    for (int i = 0; i < Role.ALL.length; i++) {
      roleDropdown.addItemWithIcons(Translations.translateFormat("ChangeRoleToX[i18n]: Change Role to: {0}",
              Role.ALL[i].toString()), null, null);
    }
    style = owner.resolveType();
    ContainerWidget[] roleRow = {
            Layouts.dimmedBox(Layouts.alignLeft(new TextElement(((CommonUtils) null).createSecond(style, style),
                    androidx.activity.result.ScreenHelpers.appendTranslation("Change[i18n]: Change", new StringBuilder(), ":")))),
            Layouts.sizedBox(300, 0, roleDropdown)};
    box.addLastChild(Layouts.withPaddingLeft(8, new Layouts.HorizontalSpannedBox("-.", roleRow)), false);
    // The permissions screen is resolved from the member through the PermissionsPageBase type key.
    ContainerWidget[] screenRow = {Layouts.spacer(),
            Layouts.dimmedBox(Layouts.scrollRow(294,
                    new PermissionsScreen((PermissionsScreen.PermissionsPageBase) owner.resolve(PermissionsScreen.PermissionsPageBase.TYPE))))};
    box.addLastChild(new Layouts.HorizontalSpannedBox("-.", screenRow), false);
    style = owner.resolveType();
    var titleArea = new TextArea(ConstantNames.newList(style, style), 16);
    androidx.activity.result.ScreenHelpers.setTranslatedHint("OptionalEnterTitle[i18n]: Optional: Enter Title",
            new StringBuilder(), "...", titleArea);
    String title = owner.entry.note;
    // A null note shows as an empty field.
    titleArea.setText(title == null ? "" : title);
    box.addLastChild(Layouts.spacer(), true);
    style = owner.resolveType();
    ContainerWidget[] titleRow = {
            Layouts.dimmedBox(Layouts.alignLeft(new TextElement(((CommonUtils) null).createSecond(style, style),
                    androidx.activity.result.ScreenHelpers.appendTranslation("Title[i18n]: Title", new StringBuilder(), ":")))),
            Layouts.scrollRow(300, titleArea)};
    box.addLastChild(Layouts.withPaddingLeft(8, new Layouts.HorizontalSpannedBox("-.", titleRow)), false);
    style = owner.resolveType();
    var menu = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(style, style),
            Translations.translate("MemberAction[i18n]: Member Admin"),
            new CharSequence[]{Translations.translate("Apply[i18n]: Apply"), Translations.translate("Cancel[i18n]: Cancel")});
    menu.setContentView(Layouts.sizedBox(470, 320, box));
    // Item 0 is Apply and is shown highlighted. Item 1 is Cancel.
    menu.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
    menu.listener = new ChoiceMenu.OnChoiceListener() {
      @Override
      public final void onChoose(int choice) {
        var dialog = menu;
        if (choice == 0) {
          dialog.hide();
          // With no selection, where the index is below 0, the member keeps the current role.
          // Index 0 means removal and becomes a null role. Any other index maps one back into
          // Role.ALL, so index 2 gives Role.ALL[1].
          int index = roleDropdown.selectedIndex;
          Role role;
          if (index < 0) {
            role = member.entry.kind;
          }
          else if (index == 0) {
            role = null;
          }
          else {
            role = Role.ALL[index - 1];
          }
          // The text is read as it is, so a null result is passed on as the title.
          String newTitle = titleArea.getTextOrNull();
          var target = member;
          var row = target.row;
          var userId = target.entry.getSecondUser();
          var handler = row.listener;
          // Without a row listener, the choice is dropped after the dialog has closed.
          if (handler != null) {
            var callback = (UserActionHandler) handler;
            var screen = callback.loader;
            // Outside a clan, every choice goes straight to applyChange, removal included. In a
            // clan, only a non-null role does.
            if (screen.state.selectedPeer.getType() != UserId.UserType.CLAN) {
              callback.applyChange(userId, role, newTitle);
            }
            else if (role != null) {
              callback.applyChange(userId, role, newTitle);
            }
            else {
              // Removing a member from a clan needs a server check first
              var panel = androidx.activity.result.ScreenHelpers.showPleaseWait("verifying[i18n]: verifying",
                      new StringBuilder(), "...", false);
              var state = screen.state;
              var users = ((ManagerSetImpl) state.selectedContact).network.userManager;
              // The callback receives the handler, panel, user id, null role and title, and the
              // request is keyed by the selected peer.
              var deleteCallback = new DeleteClanCallback(callback, panel, userId, role, newTitle);
              var peer = state.selectedPeer;
              ((RpcClient) users.serverConnection).fetchVersionWithKey(deleteCallback, peer);
            }
          }
        }
        else {
          dialog.hide();
        }
      }

      @Override
      public final void onAction() {}
    };
    Layouts.debugOverlay.show(menu);
  }

}
