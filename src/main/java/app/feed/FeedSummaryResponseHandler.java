/*
 * Decodes the reply to a FeedSummaryLoader request into a batch of PlayerEntry values. A leading
 * boolean picks the branch. On success a long count is read, then that many entries through
 * PlayerEntry.codec; each is bound to the loader and gathered in an IdCache for
 * RpcClient.completeBatch. On failure a SerializableException is read and handed to onFailure.
 */
package app.feed;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.loader.ValueLoadCallback;
import app.render4.Callback;
import app.roster.PlayerEntry;
import q2.Request;
import app.rpc.client.RpcClient;

public final class FeedSummaryResponseHandler implements Request.ResponseListener {

    public final FeedSummaryLoader loader;
    public final Callback callback;
    public final boolean fromCache;

    public FeedSummaryResponseHandler(FeedSummaryLoader loader, ValueLoadCallback callback) {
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

            FeedSummaryLoader loader = this.loader;
            long length = in.readLong();

            IdCache<PlayerEntry, PlayerEntry.EntryKey> newItems = new IdCache<>(length);

            for (long i = 0; i < length; i++) {
                PlayerEntry item = (PlayerEntry) PlayerEntry.codec.read(in);
                // Binding happens before add, so every entry has gone through bindListener before
                // completeBatch sees the cache.
                loader.bindListener(item);
                newItems.add(item);
            }

            RpcClient.completeBatch(callback, newItems, fromCache);

        } else {
            callback.onFailure((Exception) SerializableException.SERIALIZER.read(in));
        }

    }

}
