/*
 * Configures a remote request client for PlayState items: PlayState.PlayStateKey keys are written
 * with their CODEC, PlayState items are read with PlayState.CODEC, and the query type is left as
 * Object.
 */
package app.remote.files;

import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.security.Credentials;
import app.standings.PlayState;
import app.tree.CompositeBranch;

public final class ItemListRequest extends RpcClient<PlayState, PlayState.PlayStateKey, Object> {
    public ItemListRequest(CompositeBranch tree, Salt options, Credentials creds) {
        super(tree, options, creds);
    }

    @Override
    public final Serializer<PlayState.PlayStateKey> newItemSerializer() {
        return PlayState.PlayStateKey.CODEC;
    }

    @Override
    public final Serializer<PlayState> newItemDeserializer() {
        return PlayState.CODEC;
    }
}
