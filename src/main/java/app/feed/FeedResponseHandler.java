/*
 * Reads the reply to a FeedLoader request, which holds a single Subscription. A leading true flag
 * means the Subscription follows; it is bound to the loader and passed to RpcClient.completeItem.
 * A false flag means a serialized exception follows instead, which is forwarded to onFailure.
 */
package app.feed;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.loader.ValueLoadCallback;
import app.render4.Callback;
import app.roster.Subscription;
import q2.Request;
import app.rpc.client.RpcClient;

public final class FeedResponseHandler implements Request.ResponseListener {

    public final FeedLoader loader;
    public final Callback callback;
    public final boolean fromCache;

    public FeedResponseHandler(FeedLoader loader, ValueLoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
        // The only constructor sets false, so results are never marked as cached.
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

            FeedLoader loader = this.loader;
            Subscription item = (Subscription) Subscription.SERIALIZER.read(in);
            loader.bindListener(item);

            RpcClient.completeItem(callback, item, fromCache);

        } else {
            callback.onFailure((Exception) SerializableException.SERIALIZER.read(in));
        }

    }

}
