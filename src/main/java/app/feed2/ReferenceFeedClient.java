package app.feed2;

import app.loader.Codec;
import app.rpc.client.RpcClient;
import app.security.Credentials;
import app.session3.UserManager;
import app.session4.ReferenceRecord;
import app.tree.CompositeBranch;

public final class ReferenceFeedClient extends RpcClient<ReferenceRecord, ReferenceRecord.ReferenceKey, Object> implements FeedSource {
    public ReferenceFeedClient(CompositeBranch branch, Credentials.Builder destination, UserManager signer)
    {
        super(branch, destination, signer);
    }

    @Override
    public final Codec<ReferenceRecord.ReferenceKey> newItemSerializer() {
        return ReferenceRecord.ReferenceKey.SERIALIZER;
    }

    @Override
    public final Codec<ReferenceRecord> newItemDeserializer() {
        return ReferenceRecord.CODEC;
    }
}
