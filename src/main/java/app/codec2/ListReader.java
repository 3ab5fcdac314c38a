/*
 * Response listener that decodes a list response from the wire and passes the result to a load
 * callback. It reads a success flag first. On success it reads a count and that many rated items,
 * using the owning ListStore's item codec. Each item is bound through the store and collected into
 * an IdCache. On failure it reads a serialized exception and reports it.
 */
package app.codec2;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.loader.ValueLoadCallback;
import app.rating.RatedItem;
import app.render4.Callback;
import q2.Request;
import app.rpc.client.RpcClient;

public final class ListReader implements Request.ResponseListener {
    public final ListStore serializer;
    public final Callback callback;
    public final boolean flag;

    public ListReader(ListStore serializer, ValueLoadCallback callback) {
        super();
        this.serializer = serializer;
        this.callback = callback;
        // Always false here, and passed unchanged to completeBatch.
        this.flag = false;
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }

    @Override
    public void onResponse(LookaheadReader buffer) {
        boolean ok = buffer.readBoolean();
        if (ok) {
            // The count both sizes the cache and bounds the loop; a count of 0 delivers an empty
            // cache.
            long count = buffer.readLong();
            IdCache map = new IdCache<>(count);
            long i = 0;
            while (i < count) {
                RatedItem item = (RatedItem) serializer.itemCodec.read(buffer);
                // Binding happens before the item is added, so every cached item has already been
                // through the store.
                serializer.bindListener(item);
                map.add(item);
                i++;
            }
            RpcClient.completeBatch(callback, map, flag);
            return;
        }
        Callback cb = callback;
        // A false flag means the rest of the body holds a serialized exception instead of items.
        Exception error = (Exception) SerializableException.SERIALIZER.read(buffer);
        cb.onFailure(error);
    }
}
