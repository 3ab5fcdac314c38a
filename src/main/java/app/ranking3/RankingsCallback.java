/*
 * Second step of the chain. When the ranks arrive, it asks the executor to fetch the accounts for
 * the same id list, passing the returned rankings to a new EchelonUsersCallback.
 */
package app.ranking3;

import app.ids.IdCache;
import app.log2.Log2;
import app.render4.Callback;

public final class RankingsCallback extends Callback {

    public final EchelonPollCallback poller;
    public final IdCache rankings;
    /**
     * User ids in ranking order, reused by later steps to keep results aligned by index.
     */
    public final IdCache.ArrayStore builder;

    public RankingsCallback(EchelonPollCallback poller, IdCache rankings, IdCache.ArrayStore builder) {
        this.poller = poller;
        this.rankings = rankings;
        this.builder = builder;
    }

    @Override
    public void onFailure(Exception e) {
        Log2.debugError("Error querying rankings.", e);
        this.poller.callback.onFailure(e);
    }

    @Override
    public void onSuccess(Object value) {
        this.poller.executor.fetchArray(new EchelonUsersCallback(this, (IdCache) value), this.builder);
    }
}
