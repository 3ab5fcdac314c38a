/*
 * Refreshes the games list by walking from the room admin's listener to the details entry's click
 * handler. It then binds that handler's list screen again with the same client.
 */
package app.games;

/**
 * Forwards the room details action to the owning room entry's callback.
 */
public final class GameSelectListener implements RoomAdmin.BaseRoomAdmin.Handler {
	public final RoomAdmin window;

	public GameSelectListener(RoomAdmin page) {
		this.window = page;
	}

	public final void refresh() {
		RoomAdmin.RoomAdminCallback handler = this.window.listener;
		// A missing listener or a missing details callback makes refresh do nothing.
		if (handler != null) {
			GameDetailsView.GameDetailsCallback callback = ((EditDialogCallback) handler).details.callback;
			if (callback != null) {
				RoomClickHandler clickHandler = (RoomClickHandler) callback;
				clickHandler.listScreen.bind(clickHandler.client);
			}
		}
	}
}
