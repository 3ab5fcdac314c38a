/*
 * Listener given to the room list presenter, holding the page so its list handler can be reached.
 */
package app.games;

public final class RoomListListener implements RoomListPage.RoomListPresenter.RoomListCallback {
	public final RoomListPage handler;

	public RoomListListener(RoomListPage page) {
		this.handler = page;
	}
}
