/*
 * Loads a game world for a WorldSession, sends orders for it and keeps a server clock offset.
 * loadWorld refuses to start while another load runs, resets the snapshot and queue, and hands a
 * WorldLoadTask to syncTimeThenLoad. That method first measures the clock through ServerTimeSync
 * when the last sync is older than 15 minutes. loading, currentSnapshot and pendingQueue change
 * under lock, while lastSyncTime and timeOffset change under syncLock.
 */
package game.room;

import alter.SeatAlter;
import app.error.UncheckedException;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.store2.ObjectDeque;
import app.time.Session;
import net.valvodex.GameService;
import session.Workbench;

@Deprecated
public final class WorldLoader<W, X, O> extends SessionHolder<W> {

    public final Object lock = new Object();
    public final Serializer<X> worldAdapter;
    public final Serializer<O> orderAdapter;

    public boolean loading = false;
    /**
     * Null while a load runs or after a failed one; set from the load reply and advanced by
     * LatestDataPoll.
     */
    public TimeUuid currentSnapshot = null;
    /**
     * Polled entries collect here; the queue is cleared whenever a load starts, succeeds or fails.
     */
    public final ObjectDeque pendingQueue = new ObjectDeque(64);

    public long lastRefresh = Long.MIN_VALUE;
    public boolean refreshing = false;

    public boolean stale = false;
    public long lastSyncTime = Long.MIN_VALUE;
    /**
     * Milliseconds to add to Session.now() to get server time; zero until the first sync.
     */
    public long timeOffset;
    public final Object syncLock = new Object();

    public WorldLoader(WorldSession s, Serializer a, Serializer o) {
        super(s);
        this.worldAdapter = (Serializer<X>) a;
        this.orderAdapter = (Serializer<O>) o;
    }

    public final void loadWorld(Callback.MainThreadCallback callback, boolean forceReload) {
        synchronized (this.lock) {
            // A second load while one is running throws instead of queueing; only the final paths
            // of WorldLoadTask clear the flag.
            if (this.loading) throw new UncheckedException("Already loading the world.");
            this.loading = true;
            this.currentSnapshot = null;
            this.pendingQueue.clear();
        }
        this.syncTimeThenLoad(new WorldLoadTask(this, callback, forceReload));
    }

    public final void sendOrders(VoidCallback.MainThreadVoidCallback callback, SeatAlter orders, boolean immediate) {

        final Object lock = new Object();
        // A fresh counter for each call, so each order submission gets its own three retries.
        final int[] retry = new int[1];

        WorldSession<W> session = this.session;
        session.loader.session.gameRoomCache.sendWrite(new OrderSendTask(this, callback, lock, retry, orders, immediate), this.orderAdapter, session.worldInfo.key, this.session.getPrincipal(), orders, immediate);
    }

    public final void syncTimeThenLoad(WorldLoadTask w) {
        // Example: after a sync at time T, a load at T plus 10 minutes skips the sync and one at T
        // plus 16 minutes syncs first.
        long threshold = Session.now() - 900000L;
        boolean needSync;
        synchronized (this.syncLock) {
            needSync = this.lastSyncTime < threshold;
        }
        if (!needSync) {
            w.onSuccess();
        } else {
            final long[] mark = new long[1];
            final int[] retry = new int[1];
            Object lock = new Object();
            Workbench ar = AppRegistry.defaultInstance;
            // The send time is taken just before the request is issued, which ServerTimeSync
            // subtracts to get the round trip.
            mark[0] = ar.getTimeMillis();

            WorldSession<W> session = this.session;
            ((GameService) session.loader.session.service).countRecords(new ServerTimeSync(this, mark, w, lock, retry));
        }
    }

    /**
     * Example: local now 1200 with offset 4000 gives a server time of 5200.
     */
    public final long getServerTime() {
        long localNow = Session.now();
        synchronized (this.syncLock) {
            return localNow + this.timeOffset;
        }
    }

}
