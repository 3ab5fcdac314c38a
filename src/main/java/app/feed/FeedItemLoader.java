/*
 * Sets up the generic RpcClient for SubscriptionRecord results requested by SubscriptionKey. It
 * only supplies the static serializers that the client needs to write keys and read the returned
 * records.
 */
package app.feed;

import app.loader.Serializer;
import app.roster.SubscriptionRecord;
import app.roster.SubscriptionRecord.SubscriptionKey;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class FeedItemLoader extends RpcClient<SubscriptionRecord, SubscriptionKey, Object> implements FeedItemListener {

    public FeedItemLoader(CompositeBranch root, Salt security, UserManager sessionManager) {
        super(root, security, sessionManager);
    }

    @Override
    public final Serializer<SubscriptionKey> newItemSerializer() {
        // Returns the same shared serializer on every call rather than a fresh one.
        return SubscriptionKey.SERIALIZER;
    }

    @Override
    public final Serializer<SubscriptionRecord> newItemDeserializer() {
        return SubscriptionRecord.SERIALIZER;
    }

}
