/*
 * Adapts a list result before passing it on. It reads each saved entry, takes the user id stored
 * as the second element of that entry key's pair, and passes the collected ids to the wrapped
 * callback. Failures go to the same delegate unchanged.
 */
package app.ranking2;

import account.UserId;
import app.ids.IdCache;
import app.ids.Pair;
import app.render4.Callback;
import app.standings.SaveState;

public final class GameListCallback extends Callback {
    public final Callback delegate;

    public GameListCallback(Callback c) {
        this.delegate = c;
    }

    @Override
    public final void onSuccess(Object list) {
        IdCache s = (IdCache) list;
        IdCache.ArrayStore ids = new IdCache.ArrayStore<>(s.list.size);
        int index = 0;
        // The size is compared as a long and each entry is fetched by a long index; an empty list
        // hands the delegate an empty store.
        while ((long) index < s.list.size) {
            SaveState state = (SaveState) s.get((long) index);
            Pair pair = (Pair) state.key.item;
            UserId user = (UserId) pair.second;
            ids.add(user);
            index++;
        }

        this.delegate.onSuccess(ids);
    }

    @Override
    public final void onFailure(Exception failure) {
        this.delegate.onFailure(failure);
    }
}
