/*
 * When a game is picked in the games list, dispatches the room list window's action. Then, if the
 * room list page has a list handler, it calls onClose on that handler's parent listener and opens
 * a link built from the room id, tournament key and game key.
 */
package app.games;

import app.admin.AdminRoomListHandler;
import app.factory.SceneHost.SceneGlobals;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.TournamentEntry;
import app.game3.GameListScreen;
import game.room.GameRoom;

public final class GameJoinCallback implements GameListScreen.GameFilterListener {
	public final RoomListScreenListener screen;

	public GameJoinCallback(RoomListScreenListener listener) {
		this.screen = listener;
	}

	@Override
	public final void onGameSelected(GameRoom room, TournamentEntry tournament, GameRecord game) {
		this.screen.screen.window.dispatchAction();
		RoomListPage.RoomListHandler handler = ((RoomListListener) this.screen.screen.listener).handler.listHandler;
		// With no list handler, a selection only dispatches the window action. The cast below
		// assumes the handler is an AdminRoomListHandler.
		if (handler != null) {
			((AdminRoomListHandler) handler).parent.listener.onClose();
			SceneGlobals.currentScene.handleLink(GameId.toGameUri(room.roomInfo.roomId, tournament.key, game.key));
		}
	}
}
