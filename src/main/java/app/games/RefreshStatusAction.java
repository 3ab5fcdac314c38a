package app.games;

import app.menu3.Toggle;

/**
 * Toggle listener that asks the form's refresh handler to refresh on every toggle.
 */
public final class RefreshStatusAction implements Toggle.Listener {
	public final RoomScreen.RoomScreenImpl screen;

	public RefreshStatusAction(RoomScreen.RoomScreenImpl screen) {
		this.screen = screen;
	}

	@Override
	public final void onToggled() {
		((ListRefreshCallback) this.screen.listener).onRefresh();
	}
}
