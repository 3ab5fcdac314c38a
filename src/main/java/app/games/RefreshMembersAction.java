package app.games;

import app.menu3.TextField;

/**
 * Text field listener that asks the form's refresh handler to refresh on any change.
 */
public final class RefreshMembersAction extends TextField.ActionAdapter {
	public RefreshMembersAction(RoomScreen.RoomScreenImpl screen) {
		super();
		this.screen = screen;
	}

	public final RoomScreen.RoomScreenImpl screen;

	@Override
	public final void onActivate() {
		((ListRefreshCallback) this.screen.listener).onRefresh();
	}
}
