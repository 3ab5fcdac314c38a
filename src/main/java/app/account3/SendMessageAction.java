/*
 * Dropdown toggle handler on a profile dialog that starts a message to the profile's user. It
 * counts the possible senders from the user manager's cached id list plus one. With one sender it
 * closes the dialog and sends right away. With more, it shows a menu of sender options, and a
 * selection then closes the dialog and sends as the chosen identity.
 */
package app.account3;

import account.UserId;
import app.account3.AccountActions;
import app.chat.rules.ChatWindowRules;
import app.daemon.ManagerSetImpl;
import app.ids.IdCache;
import app.log2.Log2;
import app.menu3.Dropdown;
import app.session3.UserManager;
import app.store2.IntList;
import markup.Translations;
import ui.layout2.AlignedPanel;
import ui.menu.MenuPanel2;

public final class SendMessageAction extends Dropdown.ToggleAdapter {
	public final ProfileDialog.Owner context;
	public final Dropdown menu;
	public final UserId target;
	public void onDeactivate() {
		UserManager userManager = ((ManagerSetImpl) context.managers).network.userManager;
		IdCache cache = userManager.userList;
		// The +1 counts the own account. A null cache or an empty list gives 1, so the direct path
		// runs. A list of two entries gives 3, which sizes the menu.
		int count = (cache != null ? (int)(long) cache.list.size : 0) + 1;
		// With more than one possible sender, let the user pick one from a menu
		if(count > 1) {
			final IntList choices = new IntList(count, 0);
			AlignedPanel panel = new AlignedPanel<>(context.resolveType());
			MenuPanel2 menuPanel = new MenuPanel2(panel, count);
			menuPanel.addItem(Translations.translate("sendPrivate[i18n]: send private"), null, null);
			// choices runs parallel to the menu items and maps each menu index to a sender code.
			// For example, with no clan but moderator rights the items are [private, moderator]
			// and choices is [0, 3], so picking index 1 reaches case 3.
			choices.add(0);
			if(userManager.hasClan()) {
				menuPanel.addItem(Translations.translate("sendViaClan[i18n]: send via Clan"), null, null);
				choices.add(1);
			}

			if(userManager.isInTeam(ChatWindowRules.crewEndCutoff)) {
				menuPanel.addItem(Translations.translate("sendAsStreamer[i18n]: send as Streamer"), null, null);
				choices.add(2);
			}

			if(userManager.isInTeam(ChatWindowRules.crewWarnCutoff)) {
				menuPanel.addItem(Translations.translate("sendAsModerator[i18n]: send as Moderator"), null, null);
				choices.add(3);
			}

			menuPanel.listener = new MenuPanel2.BaseSelectionListener() {
				public final void onSelect(int index) {
					// The dialog is dismissed and its close listener told before the message is
					// sent. This matches the single-sender path below.
					context.dialog.dispatchAction();
					ProfileDialog.Owner profileDialog = context;
					ProfileDialog.Listener closeListener = ((WrapperListener) profileDialog.host).panel.closeListener;
					if(closeListener != null) {
						closeListener.onClose();
					}

					switch(choices.get(index)) {
					case 0:
						AccountActions.sendAs(userManager.getPrincipal(), context.user);
						break;
					case 1:
						AccountActions.sendAs(userManager.getClanId(), profileDialog.user);
						break;
					case 2:
						AccountActions.sendAs(ChatWindowRules.crewEndCutoff, profileDialog.user);
						break;
					case 3:
						AccountActions.sendAs(ChatWindowRules.crewWarnCutoff, profileDialog.user);
						break;
					default:
						Log2.error("Mail index not implemented: " + choices.get(index));
					}

				}
			};
			menu.show(menuPanel);
		}
		else {
			// The same dismiss-then-notify order as the menu path, with the stored target as
			// sender.
			context.dialog.dispatchAction();
			ProfileDialog.Listener closeListener = ((WrapperListener) context.host).panel.closeListener;
			if(closeListener != null) {
				closeListener.onClose();
			}

			AccountActions.sendAs(target, context.user);
		}
	}

	public SendMessageAction(ProfileDialog.Owner context, Dropdown menu, UserId target) {
		super();
		this.context = context;
		this.menu = menu;
		this.target = target;
	}
}
