/*
 * Completes a Region fetch for a WallCache: failures are forwarded, while a success first marks
 * the cache as loaded and stores the value.
 */
package app.wall2;

import app.ids.Region;
import app.loader.ValueLoadCallback;
import app.render4.Callback;

public final class WallFetchCallback
extends Callback.MainThreadCallback<Region> {
    public final Callback callback;
    public final WallCache cache;

    public WallFetchCallback(WallCache cache, ValueLoadCallback cb) {
        this.cache = cache;
        this.callback = cb;
    }

    @Override
    public final void dispatchFailure(Exception ex) {
        this.callback.onFailure(ex);
    }

    @Override
    public final void dispatchSuccess(Region value) {
        WallCache cache = this.cache;
        cache.loaded = true;
        cache.data = value;
        // Server time is reset to 0 before the callback runs, so the callback sees the cache
        // already updated.
        cache.serverTime = 0L;
        Callback callback = this.callback;
        callback.onSuccess(value);
    }
}
