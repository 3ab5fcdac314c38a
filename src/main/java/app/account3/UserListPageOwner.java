package app.account3;

/**
 * Links a user list panel back to the view that shows it, so the panel's events reach the view's listener.
 */
public final class UserListPageOwner implements UserListView.UserListPanelBase.UserListPanelHook {
	public final UserListView view;

	public UserListPageOwner(UserListView view) {
		this.view = view;
	}
}
