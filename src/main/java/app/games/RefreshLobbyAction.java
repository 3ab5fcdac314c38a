/*
 * When an image is picked, asks the room screen's listener, cast to ListRefreshCallback, to
 * refresh; the picked picture is not used.
 */
package app.games;

import app.movie.PictImage;
import app.upload2.ImagePicker;

public final class RefreshLobbyAction implements ImagePicker.Listener {
	public final RoomScreen.RoomScreenImpl screen;

	public RefreshLobbyAction(RoomScreen.RoomScreenImpl screen) {
		this.screen = screen;
	}

	@Override
	public final void onPicked(PictImage picture) {
		((ListRefreshCallback) this.screen.listener).onRefresh();
	}
}
