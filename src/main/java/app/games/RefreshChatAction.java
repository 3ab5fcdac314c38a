package app.games;

import app.menu3.Dropdown;

/**
 * Button handler that asks the form's refresh handler to refresh when clicked.
 */
public final class RefreshChatAction extends Dropdown.ToggleAdapter {
	public RefreshChatAction(RoomScreen.RoomScreenImpl screen) {
		super();
		this.screen = screen;
	}

	public final RoomScreen.RoomScreenImpl screen;

	@Override
	public final void onDeactivate() {
		((ListRefreshCallback) this.screen.listener).onRefresh();
	}
}
