/*
 * Configures an RpcClient for Account values with UserId as the item serializer type and
 * SessionRequest as the query type. Unlike the other clients here, it also overrides
 * newQuerySerializer, returning the versioned SessionRequest serializer.
 */
package app.rpc8;

import account.Account;
import account.UserId;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.security.Credentials;
import app.tree.CompositeBranch;

public final class SessionClient extends RpcClient
        <Account, UserId, SessionRequest>
        implements SessionStub {

    public SessionClient(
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
    public final Serializer<SessionRequest> newQuerySerializer() {
        return SessionRequest.serializer;
    }

    @Override
    public final Serializer<Account> newItemDeserializer() {
        return Account.SERIALIZER;
    }
}
