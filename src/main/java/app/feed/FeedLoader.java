/*
 * Sets up the generic RpcClient for Subscription results requested by TopicId. It only returns the
 * static serializers that the client uses in each direction.
 */
package app.feed;

import app.loader.Serializer;
import app.roster.Subscription;
import app.roster.TopicId;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class FeedLoader extends RpcClient<Subscription, TopicId, Object> implements FeedListener {

    public FeedLoader(CompositeBranch root, Salt security, UserManager sessionManager) {
        super(root, security, sessionManager);
    }

    @Override
    public final Serializer<TopicId> newItemSerializer() {
        // Returns the shared static instance on every call.
        return TopicId.SERIALIZER;
    }

    @Override
    public final Serializer<Subscription> newItemDeserializer() {
        return Subscription.SERIALIZER;
    }

}
