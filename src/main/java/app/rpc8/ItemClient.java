/*
 * Configures an RpcClient for Membership values: Membership.MembershipPair.SERIALIZER is the item
 * serializer and Membership.SERIALIZER the deserializer, and construction only forwards its
 * arguments.
 */
package app.rpc8;

import account.Membership;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.security.Credentials;
import app.tree.CompositeBranch;

public final class ItemClient extends RpcClient
        <Membership, Membership.MembershipPair, Object>
        implements ItemStub {

    public ItemClient(
            CompositeBranch tree,
            Salt auth,
            Credentials credentialProvider
    ) {
        super(tree, auth, credentialProvider);
    }

    @Override
    public final Serializer<Membership.MembershipPair> newItemSerializer() {
        // Must stay matched to the second type argument of RpcClient, just as newItemDeserializer
        // matches the first.
        return Membership.MembershipPair.SERIALIZER;
    }

    @Override
    public final Serializer<Membership> newItemDeserializer() {
        return Membership.SERIALIZER;
    }
}
