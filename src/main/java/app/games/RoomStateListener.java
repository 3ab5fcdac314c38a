/*
 * Color picker listener that asks the room screen's listener, cast to ListRefreshCallback, to
 * refresh on every index change; the index itself is not used.
 */
package app.games;

import app.ui4.ColorPicker;

public final class RoomStateListener implements ColorPicker.ColorPickerListener {
	public final RoomScreen.RoomScreenImpl screen;

	public RoomStateListener(RoomScreen.RoomScreenImpl screen) {
		this.screen = screen;
	}

	@Override
	public final void onIndexChanged(int index) {
		((ListRefreshCallback) this.screen.listener).onRefresh();
	}
}
