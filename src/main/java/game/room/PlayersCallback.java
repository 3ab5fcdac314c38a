/*
 * Caches a batch of PlayState entries for a room only if the room's principal still equals the
 * user the request was made for, and forwards the batch in either case. A reply that arrives after
 * the user has changed therefore leaves the cache untouched. Failures pass straight through.
 */
package game.room;

import account.UserId;
import app.account.ArrayUtil;
import app.ids.IdCache;
import app.loader.ValueLoadCallback;
import app.render4.Callback;
import app.standings.PlayId;
import app.standings.PlayState;

public final class PlayersCallback extends Callback {
    public final GameRoom session;
    public final UserId expectedUser;
    public final Callback callback;

    public PlayersCallback(GameRoom r, UserId expectedUser, ValueLoadCallback callback) {
        this.session = r;
        this.expectedUser = expectedUser;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object value) {
        IdCache entries = (IdCache) value;
        GameRoom r = this.session;
        UserId currentUser = r.getPrincipal();
        if (ArrayUtil.equal(this.expectedUser, currentUser)) {
            // Each entry is cached under its own play id and overwrites any earlier entry with the
            // same id.
            for (long i = 0L; i < entries.list.size; ++i) {
                PlayState entry = (PlayState) entries.get(i);
                PlayId playId = entry.getPlayId();
                r.entryCache.put(playId, entry);
            }
        }
        this.callback.onSuccess(entries);
    }

    @Override
    public final void onFailure(Exception caught) {
        this.callback.onFailure(caught);
    }
}
