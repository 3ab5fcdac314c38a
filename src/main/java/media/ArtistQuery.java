/*
 * RPC client behind the artist service: requests are encoded as pack URIs with hashes and
 * responses decoded as contact lists. Its serializer hooks fix those formats, and the constructor
 * just passes the tree parent, salt and user manager to the base client.
 */
package media;

import app.rpc.client.RpcClient;
import app.contact3.ContactList;
import app.contact3.PackUri.PackUriWithHash;
import app.loader.Serializer;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class ArtistQuery extends RpcClient<ContactList, PackUriWithHash, Object> implements ArtistService {

    @Override
    public final Serializer<PackUriWithHash> newItemSerializer() {
        return PackUriWithHash.serializer;
    }

    @Override
    public final Serializer<ContactList> newItemDeserializer() {
        return ContactList.SERIALIZER;
    }

    public ArtistQuery(final CompositeBranch parent,
                       final Salt client,
                       final UserManager store) {
        super(parent, client, store);
    }
}
