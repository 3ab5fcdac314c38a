/*
 * An RpcClient for linked records that supplies the three serializers the base class asks for:
 * LinkedKey for outgoing item keys, FeedItem for queries, and LinkedRecord's codec for records
 * coming back. It implements FeedStore and is the parser that FeedResponseHandler binds each
 * decoded record through.
 */
package app.feed2;

import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.session3.UserManager;
import app.session4.LinkedRecord;
import app.security.Salt;
import app.tree.CompositeBranch;

public final class LinkedFeedClient extends RpcClient<LinkedRecord, LinkedRecord.LinkedKey, FeedItem> implements FeedStore {
    public LinkedFeedClient(CompositeBranch branch, Salt destination, UserManager signer)
    {
        super(branch, destination, signer);
    }

    @Override
    public final Serializer<LinkedRecord.LinkedKey> newItemSerializer() {
        return LinkedRecord.LinkedKey.SERIALIZER;
    }

    @Override
    public final Serializer<FeedItem> newQuerySerializer() {
        return FeedItem.SERIALIZER;
    }

    @Override
    public final Serializer<LinkedRecord> newItemDeserializer() {
        return LinkedRecord.CODEC;
    }
}
