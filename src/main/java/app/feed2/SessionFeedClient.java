/*
 * An RpcClient for session records that implements FeedListener. It supplies the session key
 * serializer and the record codec, and overrides no query serializer, its query type being Object.
 */
package app.feed2;

import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.session4.SessionRecord;
import app.tree.CompositeBranch;

public final class SessionFeedClient extends RpcClient<SessionRecord, SessionRecord.SessionKey, Object> implements FeedListener {
    public SessionFeedClient(CompositeBranch branch, Salt destination, UserManager signer)
    {
        super(branch, destination, signer);
    }

    @Override
    public final Serializer<SessionRecord.SessionKey> newItemSerializer() {
        return SessionRecord.SessionKey.SERIALIZER;
    }

    @Override
    public final Serializer<SessionRecord> newItemDeserializer() {
        return SessionRecord.CODEC;
    }
}
