/*
 * Handles a list of PlayState entries for a room. Only the entries whose key names the room's
 * current principal are cached in the room's entryCache. The whole list is then passed unchanged
 * to the wrapped callback, and failures pass straight through.
 */
package game.room;

import account.UserId;
import app.ids.IdCache;
import app.ids.Pair.OrderedPair;
import app.loader.ValueLoadCallback;
import app.render4.Callback;
import app.standings.PlayState;

public final class PlayerListCallback extends Callback {
    public final GameRoom session;
    public final Callback callback;

    public PlayerListCallback(GameRoom r, ValueLoadCallback callback) {
        this.session = r;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object value) {
        IdCache entries = (IdCache) value;
        for (long i = 0L; i < entries.list.size; ++i) {
            PlayState entry = (PlayState) entries.get(i);
            // The user is the second element of the entry key's ordered pair; entries belonging to
            // other players are skipped.
            UserId user = (UserId) ((OrderedPair) entry.key.item).second;
            GameRoom r = this.session;
            UserId currentUser = r.getPrincipal();
            if (user.equals(currentUser)) {
                r.entryCache.put(entry.getPlayId(), entry);
            }
        }
        // The full list is forwarded, including the entries that were not cached.
        this.callback.onSuccess(entries);
    }

    @Override
    public final void onFailure(Exception caught) {
        this.callback.onFailure(caught);
    }
}
