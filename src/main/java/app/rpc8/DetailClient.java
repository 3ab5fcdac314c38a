package app.rpc8;

import account.Invitation;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Authentication;
import app.security.Credentials;
import app.tree.CompositeBranch;

public final class DetailClient extends RpcClient
        <Invitation, Invitation.InvitationPair, Object>
        implements DetailStub {

    public DetailClient(
            CompositeBranch tree,
            Authentication.Authenticator auth,
            Credentials.Provider credentialProvider
    ) {
        super(tree, auth, credentialProvider);
    }

    @Override
    public final Serializer<Invitation.InvitationPair> newItemSerializer() {
        return Invitation.InvitationPair.SERIALIZER;
    }

    @Override
    public final Serializer<Invitation> newItemDeserializer() {
        return Invitation.SERIALIZER;
    }
}
