/*
 * Configures an RpcClient for invitations: the item serializer handles Invitation.InvitationPair
 * values and the deserializer reads Invitation values, while the tree, salt and credentials go
 * unchanged to the base constructor.
 */
package app.rpc8;

import account.Invitation;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.security.Credentials;
import app.tree.CompositeBranch;

public final class DetailClient extends RpcClient
        <Invitation, Invitation.InvitationPair, Object>
        implements DetailStub {

    public DetailClient(
            CompositeBranch tree,
            Salt auth,
            Credentials credentialProvider
    ) {
        super(tree, auth, credentialProvider);
    }

    @Override
    public final Serializer<Invitation.InvitationPair> newItemSerializer() {
        // Serializer for the second type argument of RpcClient; newItemDeserializer returns the
        // one for the first.
        return Invitation.InvitationPair.SERIALIZER;
    }

    @Override
    public final Serializer<Invitation> newItemDeserializer() {
        return Invitation.SERIALIZER;
    }
}
