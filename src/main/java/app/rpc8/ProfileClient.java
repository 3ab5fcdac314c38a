/*
 * Configures an RpcClient whose item serializer is UserId.SERIALIZER and whose deserializer is
 * UserSeries.CODEC, matching its type arguments. The constructor hands the tree, salt and
 * credentials to the base class.
 */
package app.rpc8;

import account.UserId;
import account.UserSeries;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.security.Credentials;
import app.tree.CompositeBranch;

public final class ProfileClient extends RpcClient
        <UserSeries, UserId, Object>
        implements ProfileStub {

    public ProfileClient(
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
    public final Serializer<UserSeries> newItemDeserializer() {
        return UserSeries.CODEC;
    }
}
