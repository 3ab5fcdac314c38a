package app.games;

import app.ui4.ChoiceBox;

/**
 * Choice box callback that refreshes the form on every selection, whatever index is picked.
 */
public final class RoomStateListener implements ChoiceBox.Callback {
	public final RoomScreen.RoomScreenImpl screen;

	public RoomStateListener(RoomScreen.RoomScreenImpl screen) {
		this.screen = screen;
	}

	@Override
	public final void onSelected(int index) {
		((ListRefreshCallback) this.screen.listener).onRefresh();
	}
}
