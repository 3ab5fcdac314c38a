/*
 * Configures an RpcClient for OrderedKey values, using OrderedKey.Key.CODEC for the second type
 * argument and OrderedKey.CODEC for the first. The constructor forwards the tree, salt and
 * credentials unchanged.
 */
package app.rpc8;

import account.OrderedKey;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.security.Credentials;
import app.tree.CompositeBranch;

public final class UserClient extends RpcClient
        <OrderedKey, OrderedKey.Key, Object>
        implements UserStub {

    public UserClient(
            CompositeBranch tree,
            Salt auth,
            Credentials credentialProvider
    ) {
        super(tree, auth, credentialProvider);
    }

    @Override
    public final Serializer<OrderedKey.Key> newItemSerializer() {
        return OrderedKey.Key.CODEC;
    }

    @Override
    public final Serializer<OrderedKey> newItemDeserializer() {
        return OrderedKey.CODEC;
    }
}
