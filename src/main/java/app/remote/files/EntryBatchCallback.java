/*
 * Decodes the reply to an EntryBatchRequest into GameRecord objects and hands them, or the
 * server's error, to a Callback. A leading boolean picks the branch: true means a long count
 * followed by that many records, false means a serialized exception. Transport failures skip
 * decoding and go straight to the callback.
 */
package app.remote.files;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.render4.Callback;
import app.standings.GameId;
import app.standings.GameRecord;
import q2.Request;

public final class EntryBatchCallback implements Request.ResponseListener {

    public final EntryBatchRequest request;
    public final Callback callback;
    public final boolean deliverImmediately;

    public EntryBatchCallback(EntryBatchRequest req, Callback cb) {
        this.request = req;
        this.callback = cb;
        // Always false in this class; it is passed unchanged to completeBatch.
        this.deliverImmediately = false;
    }

    @Override
    public final void onFailure(Exception exc) {
        this.callback.onFailure(exc);
    }

    @Override
    public final void onResponse(LookaheadReader reader) {
        if (reader.readBoolean()) {
            long count = reader.readLong();
            IdCache<GameRecord, GameId> cache = new IdCache<>(count);
            for (long i = 0; i < count; i++) {
                GameRecord record = (GameRecord) GameRecord.CODEC.read(reader);
                // Each record is bound to the request before it enters the cache, so with a count
                // of 2 both records are bound and cached before completeBatch runs once.
                this.request.bindListener(record);
                cache.add(record);
            }
            this.request.completeBatch(this.callback, cache, this.deliverImmediately);
        } else {
            Exception ex = (Exception) SerializableException.SERIALIZER.read(reader);
            this.callback.onFailure(ex);
        }
    }
}
