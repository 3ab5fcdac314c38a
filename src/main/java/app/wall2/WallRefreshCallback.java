/*
 * Relays the outcome of a refresh to a logging callback, resetting the cache's server time to 0
 * before reporting success; a failure leaves the cache unchanged.
 */
package app.wall2;

import app.render4.VoidCallback;

public final class WallRefreshCallback
extends VoidCallback.MainThreadVoidCallback {
    public final WallCache cache;
    public final VoidCallback callback;

    public WallRefreshCallback(WallCache outer, VoidCallback.LoggingVoidCallback cb) {
        this.cache = outer;
        this.callback = cb;
    }

    @Override
    public final void dispatchFailure(Exception ex) {
        this.callback.onFailure(ex);
    }

    @Override
    public final void dispatchSuccess() {
        this.cache.serverTime = 0L;
        VoidCallback callback = this.callback;
        callback.onSuccess();
    }
}
