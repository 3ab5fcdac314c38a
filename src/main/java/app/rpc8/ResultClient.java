/*
 * Configures an RpcClient that writes UserId values and reads ChartDataset values through
 * ChartDataset.CODEC. It implements FlagStub rather than a stub named after itself, and the
 * constructor only forwards its arguments.
 */
package app.rpc8;

import account.ChartDataset;
import account.UserId;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.security.Credentials;
import app.tree.CompositeBranch;

public final class ResultClient extends RpcClient
        <ChartDataset, UserId, Object>
        implements FlagStub {

    public ResultClient(
            CompositeBranch tree,
            Salt auth,
            Credentials credentialProvider
    ) {
        super(tree, auth, credentialProvider);
    }

    @Override
    public final Serializer<UserId> newItemSerializer() {
        return UserId.SERIALIZER;
    }

    @Override
    public final Serializer<ChartDataset> newItemDeserializer() {
        return ChartDataset.CODEC;
    }
}
