/*
 * Configures an RpcClient for ReportRecord values paired with ReportRecord.ReportId, supplying
 * each type's CODEC as item serializer and deserializer. The constructor passes the tree, salt and
 * credentials to RpcClient.
 */
package app.rpc8;

import account.ReportRecord;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.security.Credentials;
import app.tree.CompositeBranch;

public final class TokenClient extends RpcClient
        <ReportRecord, ReportRecord.ReportId, Object>
        implements TokenStub {

    public TokenClient(
            CompositeBranch tree,
            Salt auth,
            Credentials credentialProvider
    ) {
        super(tree, auth, credentialProvider);
    }

    @Override
    public final Serializer<ReportRecord.ReportId> newItemSerializer() {
        return ReportRecord.ReportId.CODEC;
    }

    @Override
    public final Serializer<ReportRecord> newItemDeserializer() {
        return ReportRecord.CODEC;
    }
}
