/*
 * Handles the reply to a FeedItemLoader request, which carries one SubscriptionRecord rather than
 * a counted list. After a leading true flag, the record is read, bound to the loader and delivered
 * through RpcClient.completeItem. A false flag means the stream holds a serialized exception
 * instead, and that exception goes to the callback's onFailure.
 */
package app.feed;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.loader.ValueLoadCallback;
import app.render4.Callback;
import app.roster.SubscriptionRecord;
import q2.Request;
import app.rpc.client.RpcClient;

public final class FeedItemResponseHandler implements Request.ResponseListener {

    public final FeedItemLoader loader;
    public final Callback callback;
    public final boolean fromCache;

    public FeedItemResponseHandler(FeedItemLoader loader, ValueLoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
        // Fixed at false, so completeItem is always told the item was not cached.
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

            FeedItemLoader loader = this.loader;
            SubscriptionRecord item = (SubscriptionRecord) SubscriptionRecord.SERIALIZER.read(in);
            loader.bindListener(item);

            RpcClient.completeItem(callback, item, fromCache);

        } else {
            callback.onFailure((Exception) SerializableException.SERIALIZER.read(in));
        }

    }

}
