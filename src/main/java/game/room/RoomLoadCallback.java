/*
 * Chains room loading. A loaded Room is passed, with the stored repository, to GameRoom.open,
 * whose result goes to the original callback. A failure skips open and is forwarded to that
 * callback directly.
 */
package game.room;

import app.render4.Callback;
import lair.games.LairGameRepository;
import app.profile.Room;

public final class RoomLoadCallback extends Callback {
    public final Callback callback;
    public final LairGameRepository room;

    @Override
    public final void onFailure(Exception exc) {
        this.callback.onFailure(exc);
    }

    @Override
    public final void onSuccess(Object obj) {
        GameRoom.open(this.callback, this.room, (Room) obj);
    }

    public RoomLoadCallback(Callback cacheStoreCallback2, LairGameRepository repository) {
        this.callback = cacheStoreCallback2;
        this.room = repository;
    }
}
