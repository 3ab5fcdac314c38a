/*
 * Passes a pool lookup result to a wrapped callback on the main thread. Failures go straight
 * through. On success, an object entry first replaces the pool's ratings pair. The callback always
 * receives the pool's pair, so any other entry passes on the earlier value, which may still be
 * null.
 */
package app.plan;

import app.ids.Pair;
import app.model.ObjectEntry;
import app.model.PoolEntry;
import app.render4.Callback;

public final class AutoSetupDelegatingCallback extends Callback.MainThreadCallback {
    public final AutoSetupPool pool;
    public final Callback callback;

    public AutoSetupDelegatingCallback(AutoSetupPool pool, Callback callback) {
        this.pool = pool;
        this.callback = callback;
    }

    @Override
    public final void dispatchFailure(Exception exc) {
        this.callback.onFailure(exc);
    }

    @Override
    public final void dispatchSuccess(Object obj) {
        PoolEntry entry = (PoolEntry) obj;
        if (entry instanceof ObjectEntry) {
            AutoSetupPool poolService = this.pool;
            ObjectEntry objectEntry = (ObjectEntry) entry;
            poolService.currentRatings = new Pair<>(objectEntry.type, objectEntry.data);
        }
        this.callback.onSuccess(this.pool.currentRatings);
    }
}
