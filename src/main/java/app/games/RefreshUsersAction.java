package app.games;

import app.menu3.CheckBox;

/**
 * Check box handler that asks the form's refresh handler to refresh when toggled.
 */
public final class RefreshUsersAction extends CheckBox.CheckListener {
	public RefreshUsersAction(RoomScreen.RoomScreenImpl screen) {
		super();
		this.screen = screen;
	}

	public final RoomScreen.RoomScreenImpl screen;

	@Override
	public final void onCheck() {
		((ListRefreshCallback) this.screen.listener).onRefresh();
	}
}
