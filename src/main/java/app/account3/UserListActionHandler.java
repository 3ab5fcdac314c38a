/*
 * Implements the user list view's listener by forwarding to the UserListActionsImpl held as the
 * owner's listener. Removing all users passes that object's own users array. Removing one user
 * wraps it in a one-element array. Opening a user shows a profile dialog whose close also closes
 * the list panel.
 */
package app.account3;

import account.UserId;
import app.chat.UserListActionsImpl;
import app.ui6.Layouts;

public final class UserListActionHandler implements UserListView.UserListListener {

	public final ClanSearchCallback owner;
	public final UserListView view;
	
	public UserListActionHandler(ClanSearchCallback owner, UserListView view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public void onRemoveAll() {
		UserListActionsImpl actions = (UserListActionsImpl) owner.listener;
		actions.removeUsers(view, actions.users);
	}


	@Override
	public void onOpenUser(UserId user) {
		ProfileDialog profile = ProfileDialog.create(owner.session, user);
		// Closing the profile also closes the list dialog behind it, so both leave together.
		profile.closeListener = new ProfileDialog.Listener() {
			@Override
			public void onClose() {
				((UserListView.UserListPanelBase) view.delegate).close();
			}
		};
		Layouts.debugOverlay.show(profile);
	}

	@Override
	public void onRemoveUser(UserId user) {
		UserListActionsImpl actions = (UserListActionsImpl) owner.listener;
		actions.removeUsers(view, new UserId[] { user });
	}
	
}
