/*
 * RPC client behind the media service: requests carry pack URIs with hashes and responses are
 * decoded as pack downloads. The two serializer hooks fix these wire formats, and construction
 * only hands the tree parent, salt and user manager to the base client.
 */
package media;

import app.rpc.client.RpcClient;
import app.contact3.PackDownload;
import app.contact3.PackUri.PackUriWithHash;
import app.loader.Serializer;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class AlbumQuery extends RpcClient<PackDownload, PackUriWithHash, Object> implements MediaService {

    @Override
    public final Serializer<PackUriWithHash> newItemSerializer() {
        return PackUriWithHash.serializer;
    }

    @Override
    public final Serializer<PackDownload> newItemDeserializer() {
        return PackDownload.serializer;
    }

    public AlbumQuery(final CompositeBranch parent,
                      final Salt client,
                      final UserManager store) {
        super(parent, client, store);
    }
}
