/*
 * An RpcClient for reference records that implements FeedSource. It supplies the key serializer
 * and the record codec, and overrides no query serializer, its query type being Object.
 */
package app.feed2;

import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.session4.ReferenceRecord;
import app.tree.CompositeBranch;

public final class ReferenceFeedClient extends RpcClient<ReferenceRecord, ReferenceRecord.ReferenceKey, Object> implements FeedSource {
    public ReferenceFeedClient(CompositeBranch branch, Salt destination, UserManager signer)
    {
        super(branch, destination, signer);
    }

    @Override
    public final Serializer<ReferenceRecord.ReferenceKey> newItemSerializer() {
        return ReferenceRecord.ReferenceKey.SERIALIZER;
    }

    @Override
    public final Serializer<ReferenceRecord> newItemDeserializer() {
        return ReferenceRecord.CODEC;
    }
}
