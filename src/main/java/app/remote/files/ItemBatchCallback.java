/*
 * Decodes the reply to an ItemBatchRequest into SaveState objects keyed by SaveState.SaveStateKey.
 * On a true flag it reads a long count, decodes that many items, binds each to the request, caches
 * it and calls completeBatch. On a false flag it decodes a serialized exception for the callback.
 */
package app.remote.files;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.ranking2.GameListCallback;
import app.render4.Callback;
import app.standings.SaveState;
import q2.Request;

public final class ItemBatchCallback implements Request.ResponseListener {
    public final ItemBatchRequest request;
    public final Callback callback;
    public final boolean deliverImmediately;

    /**
     * Only a GameListCallback is accepted here, though the field holds it as the general Callback
     * type.
     */
    public ItemBatchCallback(ItemBatchRequest req, GameListCallback cb) {
        this.request = req;
        this.callback = cb;
        this.deliverImmediately = false;
    }

    @Override
    public final void onFailure(Exception ex) {
        this.callback.onFailure(ex);
    }

    @Override
    public final void onResponse(LookaheadReader lookaheadReader) {
        if (lookaheadReader.readBoolean()) {
            long count = lookaheadReader.readLong();
            IdCache<SaveState, SaveState.SaveStateKey> cache = new IdCache<SaveState, SaveState.SaveStateKey>(count);
            for (long j = 0L; j < count; j++) {
                SaveState item = (SaveState) SaveState.CODEC.read(lookaheadReader);
                this.request.bindListener(item);
                cache.add(item);
            }
            this.request.completeBatch(this.callback, cache, this.deliverImmediately);
            // Returning here keeps a successful batch from also reaching the exception decode
            // below.
            return;
        }
        this.callback.onFailure((Exception) SerializableException.SERIALIZER.read(lookaheadReader));
    }
}
