package app.games;

/**
 * Forwards the room details action to the owning room entry's callback.
 */
public final class GameSelectListener implements RoomDetailsPage.RoomDetailsPresenter.Callback {
	public final RoomDetailsPage window;

	public GameSelectListener(RoomDetailsPage page) {
		this.window = page;
	}

	public final void onSelect() {
		RoomDetailsPage.RoomDetailsHandler handler = this.window.handler;
		// Does nothing when no handler or no entry callback is set.
		if (handler != null) {
			RoomEntry.Callback callback = ((RoomEntryListener) ((RoomEntryDetailsListener) handler).action.screen.listener)
					.entry.callback;
			if (callback != null) {
				// The cast assumes every entry callback is a RoomClickHandler, which
				// GameListScreen always installs.
				RoomClickHandler clickHandler = (RoomClickHandler) callback;
				// Rebinding reloads the whole game list.
				clickHandler.listScreen.bind(clickHandler.client);
			}
		}
	}
}
