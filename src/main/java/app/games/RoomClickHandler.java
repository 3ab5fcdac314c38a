/*
 * Callback attached to each games list entry, holding the list screen and client that
 * GameSelectListener uses to bind the screen again.
 */
package app.games;

import app.daemon.ManagerSet;

public final class RoomClickHandler implements GameDetailsView.GameDetailsCallback {
	public final GameListPage.GameListScreen listScreen;
	public final ManagerSet client;

	public RoomClickHandler(GameListPage.GameListScreen listScreen, ManagerSet client) {
		this.listScreen = listScreen;
		this.client = client;
	}
}
