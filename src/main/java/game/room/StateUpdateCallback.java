/*
 * Stores a fetched PlayState in the room's entryCache under the requested play id, but only if the
 * room's principal still equals the user the fetch was for. The value is forwarded to the wrapped
 * callback in every case, and failures pass straight through.
 */
package game.room;

import account.UserId;
import app.render4.Callback;
import app.standings.PlayId;
import app.standings.PlayState;

public final class StateUpdateCallback extends Callback {
    public final GameRoom session;
    public final UserId expectedUser;
    public final PlayId key;
    public final Callback callback;

    public StateUpdateCallback(Callback callback, UserId expectedUser, PlayId key, GameRoom r) {
        this.session = r;
        this.expectedUser = expectedUser;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object value) {
        PlayState entry = (PlayState) value;
        GameRoom r = this.session;
        UserId currentUser = r.getPrincipal();
        if (this.expectedUser.equals(currentUser)) {
            r.entryCache.put(this.key, entry);
        }
        this.callback.onSuccess(entry);
    }

    @Override
    public final void onFailure(Exception caught) {
        this.callback.onFailure(caught);
    }
}
