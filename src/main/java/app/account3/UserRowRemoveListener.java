/*
 * Row listener that holds the UserListRefresher which created the row.
 */
package app.account3;

public final class UserRowRemoveListener implements ChatListItem.UserRowListener {

	public final UserListRefresher refresher;
	
	public UserRowRemoveListener(UserListRefresher refresher) {
		this.refresher = refresher;
	}
}
