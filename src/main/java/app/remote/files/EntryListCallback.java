/*
 * Turns a reply for an EntryBatchRequest into a cache of GameRecord objects, using the same layout
 * as EntryBatchCallback: a success flag, then either a long count and that many records, or a
 * serialized exception passed to the callback's onFailure.
 */
package app.remote.files;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.render4.Callback;
import app.standings.GameId;
import app.standings.GameRecord;
import q2.Request;

public final class EntryListCallback implements Request.ResponseListener {
    public final EntryBatchRequest request;
    public final Callback callback;
    public final boolean deliverImmediately;

    public EntryListCallback(EntryBatchRequest req, Callback cb) {
        request = req;
        callback = cb;
        deliverImmediately = false;
    }

    @Override
    public final void onFailure(Exception exc) {
        callback.onFailure(exc);
    }

    @Override
    public final void onResponse(LookaheadReader in) {
        if (in.readBoolean()) {
            long count = in.readLong();
            // A count of 0 still builds an empty cache, and completeBatch is still reached, so an
            // empty result goes through the same path as a full one.
            IdCache<GameRecord, GameId> cache = new IdCache<>(count);
            for (long i = 0; i < count; i++) {
                GameRecord item = (GameRecord) GameRecord.CODEC.read(in);
                request.bindListener(item);
                cache.add(item);
            }
            request.completeBatch(callback, cache, deliverImmediately);
        } else {
            callback.onFailure((Exception) SerializableException.SERIALIZER.read(in));
        }
    }
}
