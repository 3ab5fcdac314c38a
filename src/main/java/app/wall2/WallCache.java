/*
 * Coalesces loads of one wall entry, so that concurrent callers share a single request to the
 * owning WallComponent. The first load creates the pending-callback list and issues the request;
 * later loads made before it completes only join that list. When the reply or error arrives, the
 * list is taken and cleared under the lock and the fetch time is stamped. Each waiting callback is
 * then told the outcome outside the lock. refreshIfStale uses that stamp and the failure flag to
 * decide whether to start another load.
 */
package app.wall2;

import app.ids.Region;
import app.ids.Wrapper;
import app.network.CachingManager;
import app.network.ForwardingManager;
import app.render4.Callback;
import app.render4.RenderThreadCheck;
import app.render4.VoidCallback;
import app.store2.ObjectList;
import app.time.Session;

public final class WallCache<W extends Wrapper.Holder>
extends ForwardingManager {
    public final W key;
    /**
     * Guards pendingCallbacks, lastFetch and refreshing.
     */
    public final Object lock = new Object();
    /**
     * Null when no load is in flight; while one is, it holds every callback that must be notified.
     */
    public ObjectList<VoidCallback> pendingCallbacks;
    public Region data = null;
    public boolean loaded = false;
    public long lastFetch;
    public boolean refreshing;
    public long serverTime = 0L;

    public WallCache(WallComponent<W> channel, W key) {
        super(channel);
        this.key = key;
        // Long.MIN_VALUE makes the first refreshIfStale call treat the entry as stale.
        this.lastFetch = Long.MIN_VALUE;
        this.refreshing = false;
    }

    public final void load(VoidCallback callback) {
        RenderThreadCheck.check();
        boolean last;
        synchronized (this.lock) {
            ObjectList<VoidCallback> callbacks = this.pendingCallbacks;
            last = false;
            if (callbacks == null) {
                callbacks = new ObjectList<>(2, 0);
                // Only the caller that created the list sends the request.
                last = true;
            }
            callbacks.add(callback);
            this.pendingCallbacks = callbacks;
        }
        if (last) {
            WallComponent<W> component = (WallComponent<W>)this.base;
            Callback.MainThreadCallback<Long> fetchCallback = new Callback.MainThreadCallback<Long>() {
                @Override
                public final void dispatchFailure(Exception ex) {
                    ObjectList<VoidCallback> callbacks;
                    synchronized (WallCache.this.lock) {
                        callbacks = WallCache.this.pendingCallbacks;
                        WallCache.this.pendingCallbacks = null;
                        WallCache.this.lastFetch = Session.now();
                        // Records the failure, so refreshIfStale adds 120000 to its interval
                        // before starting another load.
                        WallCache.this.refreshing = true;
                    }
                    if (callbacks != null) {
                        for (int i = 0; i < callbacks.size; i++) {
                            callbacks.get(i).onFailure(ex);
                        }
                    }
                }

                @Override
                public final void dispatchSuccess(Long time) {
                    // Written outside the lock and before the waiting callbacks run.
                    WallCache.this.serverTime = time;
                    ObjectList<VoidCallback> callbacks;
                    synchronized (WallCache.this.lock) {
                        callbacks = WallCache.this.pendingCallbacks;
                        WallCache.this.pendingCallbacks = null;
                        WallCache.this.lastFetch = Session.now();
                        WallCache.this.refreshing = false;
                    }
                    if (callbacks != null) {
                        for (int i = 0; i < callbacks.size; i++) {
                            callbacks.get(i).onSuccess();
                        }
                    }
                }
            };
            W key = this.key;
            // With no principal nothing is sent; the load completes at once with a server time of
            // 0.
            if (component.getPrincipal() == null) {
                fetchCallback.onSuccess(0L);
            } else {
                component.sendRequest(new WallPostCallback(component, fetchCallback, key), key);
            }
        }
    }

    public final void refreshIfStale(boolean urgent) {
        RenderThreadCheck.check();
        boolean stale;
        synchronized (this.lock) {
            // stale when nothing is pending and the last fetch is older than the interval, which grows after a failure
            stale = this.pendingCallbacks == null
                    && this.lastFetch < Session.now() - (urgent ? 90000L : 30000L) - (this.refreshing ? 120000L : 0L);
        }
        // Example: when not urgent and with no earlier failure, a load starts once lastFetch lags
        // now by more than 30000; when urgent after a failure, it must lag by more than 210000.
        if (stale) {
            this.load(VoidCallback.DEFAULT);
        }
    }

    @Override
    public final CachingManager getDelegate() {
        return (WallComponent)this.base;
    }
}
