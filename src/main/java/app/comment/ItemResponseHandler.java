/*
 * Decodes a server reply to an ItemLoader request and passes the outcome to a Callback. A leading
 * boolean picks the branch. On success a long count follows, then that many Record values; each is
 * bound to the loader and collected in an IdCache that goes to RpcClient.completeBatch. On failure
 * a serialized exception is read and reported through onFailure.
 */
package app.comment;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.render4.Callback;
import q2.Request;
import app.rpc.client.RpcClient;
import thread.Record;

public final class ItemResponseHandler implements Request.ResponseListener {

    public final ItemLoader loader;
    public final Callback callback;
    public final boolean fromCache;

    public ItemResponseHandler(ItemLoader loader, Callback callback) {
        this.loader = loader;
        this.callback = callback;
        // This is the only constructor and it sets false, so every batch is reported as not coming
        // from a cache.
        this.fromCache = false;
    }

    @Override
    public final void onFailure(Exception e) {
        callback.onFailure(e);
    }

    @Override
    public final void onResponse(LookaheadReader in) {

        boolean success = in.readBoolean();
        Callback callback = this.callback;

        if (success) {

            ItemLoader loader = this.loader;
            long length = in.readLong();

            IdCache<Record, ?> newItems = new IdCache<>(length);

            for (long i = 0; i < length; i++) {
                Record item = (Record) Record.serializer.read(in);
                loader.bindListener(item);
                newItems.add(item);
            }

            RpcClient.completeBatch(callback, newItems, fromCache);

        } else {
            callback.onFailure((Exception) SerializableException.SERIALIZER.read(in));
        }

    }

}
