/*
 * First step after the ranking request returns. It copies the user id of each ranking record, in
 * order, into a new store. It then asks the RankProvider to send ranks for that id list at the
 * echelon, handing a RankingsCallback that keeps both the records and the id list.
 */
package app.ranking3;

import app.ids.IdCache;
import app.ids.Level;
import app.log2.Log2;
import app.rank.RankProvider;
import app.render4.Callback;
import app.session4.RankingRecord;

public final class EchelonPollCallback extends Callback.MainThreadCallback<IdCache> {

    public final RankProvider executor;
    public final Callback callback;
    public final Level echelon;

    public EchelonPollCallback(RankProvider executor, Callback.MainThreadCallback callback, Level echelon) {
        this.executor = executor;
        this.callback = callback;
        this.echelon = echelon;
    }

    @Override
    public void dispatchFailure(Exception e) {
        Log2.debugError("Error polling echelons.", e);
        this.callback.onFailure(e);
    }

    @Override
    public void dispatchSuccess(IdCache value) {
        // Sized to the page, and ids are added in record order, so later stages can match results
        // by index.
        final IdCache.ArrayStore builder = new IdCache.ArrayStore<>(value.list.size);
        for (long i = 0L; i < value.list.size; i++) {
            builder.add(((RankingRecord) value.get(i)).userId);
        }
        this.executor.sendRanks(new RankingsCallback(this, value, builder), this.echelon, builder);
    }
}
