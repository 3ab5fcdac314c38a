/*
 * Sets up the generic RpcClient for TopicRecord results requested by TopicRecordKey. It only
 * returns the serializers that the client uses to write keys and read records back.
 */
package app.feed;

import app.loader.Serializer;
import app.roster.TopicRecord;
import app.roster.TopicRecord.TopicRecordKey;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class FeedEntriesLoader extends RpcClient<TopicRecord, TopicRecordKey, Object> implements FeedEntryListener {

    public FeedEntriesLoader(CompositeBranch root, Salt security, UserManager sessionManager) {
        super(root, security, sessionManager);
    }

    @Override
    public final Serializer<TopicRecordKey> newItemSerializer() {
        return TopicRecordKey.SERIALIZER;
    }

    @Override
    public final Serializer<TopicRecord> newItemDeserializer() {
        return TopicRecord.SERIALIZER;
    }

}
