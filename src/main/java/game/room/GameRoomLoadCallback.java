/*
 * Handles the loaded tournament entry on the main thread. A missing entry or a failure dismisses
 * the screen's loading indicator and shows an error popup. A single-game entry goes straight to
 * MatchLoader.requestMatch with a RoomJoinCallback. A multi-game entry instead gets a BaseRowView
 * popup bound to its loader.
 */
package game.room;

import app.game3.BaseRowView;
import app.render4.Callback;
import app.error.ServerException;
import app.view2.Resolvers;
import app.gamesetup.PlayCallbackAdapter;
import app.standings.TournamentEntry;
import app.ui6.Layouts;
import app.ui6.ErrorDialogs;
import app.widget2.FocusContainer;

public final class GameRoomLoadCallback extends Callback.MainThreadCallback {
    public final GameRoom gameRoom;
    public final GameRoom.RoomToken token;

    public GameRoomLoadCallback(GameRoom room, PlayCallbackAdapter adapter) {
        this.gameRoom = room;
        // Stored as a RoomToken, but every use in this package casts it back to
        // PlayCallbackAdapter.
        this.token = adapter;
    }

    @Override
    public final void dispatchSuccess(Object obj) {
        TournamentEntry entry = (TournamentEntry) obj;
        GameRoom.RoomToken token = this.token;
        if (entry == null) {
            ServerException error = new ServerException("TheGameCouldNotBeFoundETC[i18n]: The game could not be found.");
            ((PlayCallbackAdapter) token).screen.loading.dismiss();
            ErrorDialogs.showErrorPopup(error, null);
            return;
        }
        // The multi-game path dismisses the loading indicator and hands the loader to the popup.
        // The direct path leaves the indicator up while the match is requested.
        boolean confirmRequired = entry.format.getStatus().isMultiGame();
        GameRoom room = this.gameRoom;
        if (!confirmRequired) {
            room.getClass();
            new MatchLoader<>(room, entry).requestMatch(new RoomJoinCallback(this));
            return;
        }
        room.getClass();
        MatchLoader loader = new MatchLoader<>(room, entry);
        ((PlayCallbackAdapter) token).screen.loading.dismiss();
        BaseRowView popup = (BaseRowView) Resolvers.sharedCache.get(BaseRowView.FACTORY);
        popup.bindView(null, loader, null);
        FocusContainer focusContainer = Layouts.debugOverlay;
        // Half the overlay's width and height put the popup's draw point at the overlay centre.
        popup.draw(focusContainer, focusContainer.width / 2, focusContainer.height / 2);
    }

    @Override
    public final void dispatchFailure(Exception exc) {
        ((PlayCallbackAdapter) this.token).screen.loading.dismiss();
        ErrorDialogs.showErrorPopup(exc, null);
    }
}
