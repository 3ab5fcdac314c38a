/*
 * Receives the joined match session on the main thread and starts a GameSession with it, using the
 * screen's client and a PlayConnectCallback. On failure it dismisses the loading indicator and
 * shows an error popup.
 */
package game.room;

import app.render4.Callback;
import ai.GameSession;
import app.gamesetup.PlayCallbackAdapter;
import app.gamesetup.PlayConnectCallback;
import app.ui6.ErrorDialogs;

public final class RoomJoinCallback extends Callback.MainThreadCallback {
    public final GameRoomLoadCallback owner;

    public RoomJoinCallback(GameRoomLoadCallback loadCallback) {
        this.owner = loadCallback;
    }

    @Override
    public final void dispatchSuccess(Object obj) {
        WorldSession result = (WorldSession) obj;
        // The adapter is reached through the owning load callback's token.
        PlayCallbackAdapter adapter = (PlayCallbackAdapter) this.owner.token;
        adapter.getClass();
        GameSession.start(new PlayConnectCallback(adapter), adapter.screen.context.client, result);
    }

    @Override
    public final void dispatchFailure(Exception exc) {
        ((PlayCallbackAdapter) this.owner.token).screen.loading.dismiss();
        ErrorDialogs.showErrorPopup(exc, null);
    }
}
