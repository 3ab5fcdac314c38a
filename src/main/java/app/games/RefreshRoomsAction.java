package app.games;

import app.menu3.TextField;

/**
 * Text field listener that asks the form's refresh handler to refresh on any change.
 */
public final class RefreshRoomsAction extends TextField.ActionAdapter {
	public final RoomScreen.RoomScreenImpl screen;

	public RefreshRoomsAction(RoomScreen.RoomScreenImpl screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final void onActivate() {
		((ListRefreshCallback) this.screen.listener).onRefresh();
	}
}
