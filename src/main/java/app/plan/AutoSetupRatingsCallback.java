/*
 * Builds the auto-setup pool's snapshot once a ratings query succeeds, then marks the pool ready
 * with the earliest possible query time. The snapshot combines the returned rating, the pool
 * loader's entries as key/owner pairs, the settings' principal and clan id, the two stored time
 * controls and the current session. A failed query logs the error, sets readyFlag and schedules a
 * retry ten seconds later.
 */
package app.plan;

import account.UserId;
import app.ids.Pair;
import app.log2.Log2;
import app.model.Snapshot;
import app.network.CachingManager;
import app.render4.Callback;
import app.session4.LinkedRecord;
import app.session4.Rating;
import app.settings.Checkout;
import app.time.Session;
import clock.TimeControl;

public final class AutoSetupRatingsCallback extends Callback.MainThreadCallback {
    public final AutoSetupPool pool;

    public AutoSetupRatingsCallback(AutoSetupPool pool) {
        this.pool = pool;
    }

    @Override
    public final void dispatchFailure(Exception e) {
        Log2.errorCause("Error querying ratings for auto-setup pool.", e);
        AutoSetupPool poolService = this.pool;
        poolService.nextQueryTime = Session.now() + 10000;
        poolService.readyFlag = true;
    }

    @Override
    public final void dispatchSuccess(Object obj) {
        LinkedRecord record = (LinkedRecord) obj;
        // A null record falls back to the initial rating instead of failing.
        Rating rating = record != null ? record.link : Rating.initial();
        AutoSetupPool poolService = this.pool;
        Checkout poolData = poolService.poolLoader;
        Pair[] pairArr;
        if (poolData != null) {
            // getCoinBalance serves as the entry count, so a count of 3 yields pairs for entries 0
            // to 2. With no loader, the snapshot gets an empty array.
            int size = poolData.getCoinBalance();
            pairArr = new Pair[size];
            for (int i = 0; i < size; i++) {
                pairArr[i] = new Pair<>(poolData.getEntryAt(i).entry.getKey(), poolData.getEntryAt(i).entry.getOwner());
            }
        } else {
            pairArr = new Pair[0];
        }
        CachingManager base = poolService.base;
        UserId principal = ((PoolService) base).settings.getPrincipal();
        UserId linkedPrincipal = null;
        if (((PoolService) base).settings.getClanId() != null) {
            linkedPrincipal = ((PoolService) base).settings.getClanId();
        }
        TimeControl primaryKeys = poolService.primaryKeys;
        TimeControl secondaryKeys = poolService.secondaryKeys;
        Snapshot snapshot = new Snapshot();
        snapshot.first = principal;
        snapshot.second = linkedPrincipal;
        snapshot.header = rating;
        snapshot.sizeInfo = Session.current();
        snapshot.entries = pairArr;
        snapshot.fromRange = primaryKeys;
        snapshot.toRange = secondaryKeys;
        snapshot.startOffset = 0;
        // The offsets span from 0 up to the largest long value.
        snapshot.endOffset = Long.MAX_VALUE;
        poolService.poolResult = snapshot;
        poolService.nextQueryTime = Long.MIN_VALUE;
        poolService.readyFlag = true;
    }
}
