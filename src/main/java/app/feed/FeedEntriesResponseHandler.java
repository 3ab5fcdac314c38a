/*
 * Turns the reply to a FeedEntriesLoader request into callback results. The first boolean selects
 * the outcome. On success a long count is read, then that many TopicRecord values; each is bound
 * to the loader and collected in an IdCache for RpcClient.completeBatch. On failure a
 * SerializableException is read and passed to onFailure.
 */
package app.feed;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.loader.ValueLoadCallback;
import app.render4.Callback;
import app.roster.TopicRecord;
import q2.Request;
import app.rpc.client.RpcClient;

public final class FeedEntriesResponseHandler implements Request.ResponseListener {

    public final FeedEntriesLoader loader;
    public final Callback callback;
    public final boolean fromCache;

    public FeedEntriesResponseHandler(FeedEntriesLoader loader, ValueLoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
        this.fromCache = false;
    }

    @Override
    public final void onFailure(Exception me) {
        callback.onFailure(me);
    }

    @Override
    public final void onResponse(LookaheadReader in) {

        boolean success = in.readBoolean();
        Callback callback = this.callback;

        if (success) {

            FeedEntriesLoader loader = this.loader;
            long length = in.readLong();

            IdCache<TopicRecord, TopicRecord.TopicRecordKey> newItems = new IdCache<>(length);

            for (long i = 0; i < length; i++) {
                TopicRecord item = (TopicRecord) TopicRecord.SERIALIZER.read(in);
                // bindListener runs before add, so it has been called on every record before
                // completeBatch receives the cache.
                loader.bindListener(item);
                newItems.add(item);
            }

            RpcClient.completeBatch(callback, newItems, fromCache);

        } else {
            callback.onFailure((Exception) SerializableException.SERIALIZER.read(in));
        }

    }

}
