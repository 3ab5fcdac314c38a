package app.games;

import app.movie.Picture;
import app.upload2.PicturePicker;

/**
 * Picture picker listener that refreshes the form after any pick, whatever picture is chosen.
 */
public final class RefreshLobbyAction implements PicturePicker.Listener {
	public final RoomScreen.RoomScreenImpl screen;

	public RefreshLobbyAction(RoomScreen.RoomScreenImpl screen) {
		this.screen = screen;
	}

	@Override
	public final void onPicked(Picture picture) {
		((ListRefreshCallback) this.screen.listener).onRefresh();
	}
}
