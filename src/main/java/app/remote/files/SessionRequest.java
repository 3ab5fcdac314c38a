package app.remote.files;

import app.loader.Codec;
import app.rpc.client.RpcClient;
import app.security.AccessControl;
import app.security.Credentials;
import app.standings.PlayId;
import app.standings.TournamentEntry;
import app.tree.CompositeBranch;

public final class SessionRequest extends RpcClient<TournamentEntry, PlayId, FileMetadata> {
    public SessionRequest(CompositeBranch tree, AccessControl.Options options, Credentials creds) {
        super(tree, options, creds);
    }

    @Override
    public final Codec<PlayId> newItemSerializer() {
        return PlayId.CODEC;
    }

    @Override
    public final Codec<FileMetadata> newQuerySerializer() {
        return FileMetadata.SERIALIZER;
    }

    @Override
    public final Codec<TournamentEntry> newItemDeserializer() {
        return TournamentEntry.CODEC;
    }
}
