/*
 * Decodes the reply to an ItemListRequest into PlayState objects keyed by PlayState.PlayStateKey,
 * and passes them, or the decoded server exception, to the callback.
 */
package app.remote.files;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.render4.Callback;
import app.standings.PlayState;
import q2.Request;

public final class ItemListCallback implements Request.ResponseListener {

    public final ItemListRequest request;
    public final Callback callback;
    public final boolean deliverImmediately;

    public ItemListCallback(ItemListRequest req, Callback gameCallback) {
        this.request = req;
        this.callback = gameCallback;
        // Fixed at false and forwarded to completeBatch.
        this.deliverImmediately = false;
    }

    @Override
    public final void onFailure(Exception ex) {
        this.callback.onFailure(ex);
    }

    @Override
    public final void onResponse(LookaheadReader reader) {
        if (reader.readBoolean()) {
            long count = reader.readLong();
            IdCache<PlayState, PlayState.PlayStateKey> cache = new IdCache<>(count);
            // The counter is a long to match the long count read from the stream; with a count of
            // 3, three PlayState items are decoded, bound and cached in order before completeBatch
            // runs.
            for (long j = 0L; j < count; j++) {
                PlayState item = (PlayState) PlayState.CODEC.read(reader);
                request.bindListener(item);
                cache.add(item);
            }
            request.completeBatch(callback, cache, deliverImmediately);
            return;
        }
        callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
}
