/*
 * Stored in the games list page's listPanel, giving GameJoinCallback a path back to the room list
 * screen.
 */
package app.games;

public final class RoomListScreenListener implements GameListPage.GameListListener {
	public final RoomListPage.RoomListScreen screen;

	public RoomListScreenListener(RoomListPage.RoomListScreen screen) {
		this.screen = screen;
	}
}
