package app.games;

import app.menu3.Dropdown2;

/**
 * Kind selector listener that asks the form's refresh handler to refresh on every change.
 */
public final class RefreshStatusAction implements Dropdown2.DropdownListener {
	public final RoomScreen.RoomScreenImpl screen;

	public RefreshStatusAction(RoomScreen.RoomScreenImpl screen) {
		this.screen = screen;
	}

	@Override
	public final void onChange() {
		((ListRefreshCallback) this.screen.listener).onRefresh();
	}
}
