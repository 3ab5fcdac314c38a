/*
 * Configures a remote request client that writes PlayId keys and reads TournamentEntry items.
 * Unlike the sibling request classes, it carries a typed query: a FileMetadata, encoded through
 * newQuerySerializer with FileMetadata.SERIALIZER and its versioned layout.
 */
package app.remote.files;

import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.security.Credentials;
import app.standings.PlayId;
import app.standings.TournamentEntry;
import app.tree.CompositeBranch;

public final class SessionRequest extends RpcClient<TournamentEntry, PlayId, FileMetadata> {
    public SessionRequest(CompositeBranch tree, Salt options, Credentials creds) {
        super(tree, options, creds);
    }

    @Override
    public final Serializer<PlayId> newItemSerializer() {
        return PlayId.CODEC;
    }

    @Override
    public final Serializer<FileMetadata> newQuerySerializer() {
        return FileMetadata.SERIALIZER;
    }

    @Override
    public final Serializer<TournamentEntry> newItemDeserializer() {
        return TournamentEntry.CODEC;
    }
}
