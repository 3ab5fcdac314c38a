/*
 * Estimates the offset between the server and local clocks from a countRecords reply, then
 * continues a world load. serverTimes[0] holds the moment the request was sent; the round trip is
 * measured from it, and the offset assumes the server read its clock halfway through. Failures,
 * including a round trip over 4200 ms, are retried up to three times after two seconds with a
 * fresh start mark. After that, the WorldLoadTask receives the error.
 */
package game.room;

import app.error.ServerException;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.time.Session;
import net.valvodex.GameService;
import session.Workbench;

public final class ServerTimeSync extends Callback {
    public final WorldLoader loader;
    public final long[] serverTimes;
    public final VoidCallback callback;
    public final Object lock;
    public final int[] retryCounts;

    public ServerTimeSync(WorldLoader s, long[] startTimes, WorldLoadTask w, Object o, int[] counts) {
        this.loader = s;
        this.serverTimes = startTimes;
        this.callback = w;
        this.lock = o;
        this.retryCounts = counts;
    }

    @Override
    public final void onSuccess(Object value) {
        Long serverTime = (Long) value;
        Workbench ar = AppRegistry.defaultInstance;
        long round = ar.getTimeMillis() - this.serverTimes[0];
        // A reply slower than 4200 ms goes through the same retry path as a transport error.
        if (round > 4200L) {
            onFailure(new ServerException("SyncingErrorTooMuchTimeElapsedXMSETC[i18n]: Syncing Error: too much time has elapsed ({0} milliseconds).",
                    Long.valueOf(round)));
            return;
        }
        long localNow = Session.now();
        synchronized (this.loader.syncLock) {
            // Example: sent at 1000 and answered at 1200, so round is 200. A server value of 5100
            // with local now 1200 gives 5100 + 100 − 1200 = 4000.
            this.loader.timeOffset = serverTime + round / 2L - localNow;
            // Recording the sync time lets syncTimeThenLoad skip syncing for the next 15 minutes.
            this.loader.lastSyncTime = localNow;
        }
        Log2.debug("Synced to server: " + this.loader.timeOffset + "ms offset (round-trip: " + round + "ms)");

        this.callback.onSuccess();
    }

    @Override
    public final void onFailure(Exception caught) {
        int retries;
        synchronized (this.lock) {
            retries = ++this.retryCounts[0];
        }
        if (retries <= 3) {
            Log2.warnError("Error syncing time (we re-try).", caught);

            Workbench ar = AppRegistry.defaultInstance;
            final ServerTimeSync self = this;
            ar.post(new DelayedTask(2000L) {

                @Override
                public final void run() {
                    Workbench ar = AppRegistry.defaultInstance;
                    long retryStartTime = ar.getTimeMillis();
                    synchronized (self.lock) {
                        // The start mark is reset just before the new request, so the next round
                        // trip excludes the retry delay.
                        self.serverTimes[0] = retryStartTime;
                    }
                    Callback callback = self;

                    WorldSession session = self.loader.session;
                    ((GameService) session.loader.session.service).countRecords(callback);
                }
            });
        } else {
            this.callback.onFailure(caught);
        }
    }
}
