/*
 * Runs after any needed clock sync and drives the world fetch for a WorldLoader. onSuccess starts
 * loadWorld on the room's gameRoomCache with a fresh lock and retry counter. The inner
 * WorldLoadCallback records the returned snapshot id on success; on failure it reposts the same
 * request through WorldLoadRetry until its attempts run out. Every final outcome clears
 * loader.loading and pendingQueue under the loader's lock, so loadWorld may be called again.
 */
package game.room;

import app.log2.Log2;
import app.render4.Callback;
import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.standings.TaggedGameRef;
import net.valvodex.WorldClient;

/**
 * Loads the game world from the server, retrying a few times, and hands the result to the callback.
 */
public final class WorldLoadTask extends VoidCallback {

    public final WorldLoader loader;
    public final Callback callback;
    /**
     * Passed to every attempt, including retries.
     */
    public final boolean forceReload;

    public WorldLoadTask(WorldLoader l, Callback.MainThreadCallback callback, boolean force) {
        this.loader = l;
        this.callback = callback;
        this.forceReload = force;
    }

    @Override
    public final void onSuccess() {
        WorldLoader l = this.loader;
        WorldClient cache = l.session.loader.session.gameRoomCache;
        // Each load gets its own lock and counter, so two separate loads never share a retry
        // count.
        final Object lock = new Object();
        final int[] retry = new int[1];
        cache.loadWorld(new WorldLoadCallback(lock, retry), l.session.worldInfo.key, l.session.getPrincipal(), this.forceReload);
    }

    @Override
    public final void onFailure(Exception caught) {
        synchronized (this.loader.lock) {
            loader.loading = false;
            loader.currentSnapshot = null;
            // Reached when the clock sync has given up; the reset allows loadWorld to be called
            // again.
            loader.pendingQueue.clear();
        }
        callback.onFailure(caught);
    }

    public final class WorldLoadCallback extends Callback {
        public final Object lock;
        public final int[] retryCounts;
        public WorldLoadCallback(Object lock, int[] retry) {
            this.lock = lock;
            this.retryCounts = retry;
        }

        @Override
        public final void onSuccess(Object value) {
            TaggedGameRef tagged = (TaggedGameRef) value;
            synchronized (WorldLoadTask.this.loader.lock) {
                WorldLoadTask.this.loader.loading = false;
                // The reply's snapshot id becomes the value LatestDataPoll compares against, and
                // any data queued before it is dropped.
                WorldLoadTask.this.loader.currentSnapshot = tagged.userId;
                WorldLoadTask.this.loader.pendingQueue.clear();
            }
            WorldLoadTask.this.callback.onSuccess(tagged.value);
        }

        @Override
        public final void onFailure(Exception caught) {
            int retries;
            synchronized (this.lock) {
                ++this.retryCounts[0];
                retries = this.retryCounts[0];
            }

            // Two retries, after 5000 ms and then after 10000 ms; the third failure is final.
            if (retries <= 2) {
                Log2.warnError("Error loading the game world (we re-try).", caught);
                AppRegistry.SystemAccess.post(new WorldLoadRetry(retries <= 1 ? 5000L : 10000L, this));
            } else {
                synchronized (WorldLoadTask.this.loader.syncLock) {
                    // Long.MIN_VALUE is below any threshold, so the next load starts with a clock
                    // sync.
                    WorldLoadTask.this.loader.lastSyncTime = Long.MIN_VALUE;
                }
                synchronized (WorldLoadTask.this.loader.lock) {
                    loader.loading = false;
                    loader.currentSnapshot = null;
                    loader.pendingQueue.clear();
                }
                WorldLoadTask.this.callback.onFailure(caught);
            }
        }

        public final class WorldLoadRetry extends DelayedTask {
            public final Callback callback;
            public WorldLoadRetry(long diff, Callback worldLoadCallback) {
                super(diff);
                // Keeps the same WorldLoadCallback, so its counter keeps counting across attempts.
                this.callback = worldLoadCallback;
            }

            @Override
            public final void run() {
                WorldSession session = WorldLoadTask.this.loader.session;
                session.loader.session.gameRoomCache.loadWorld(callback, session.worldInfo.key, session.getPrincipal(), WorldLoadTask.this.forceReload);
            }

        }
    }
}
