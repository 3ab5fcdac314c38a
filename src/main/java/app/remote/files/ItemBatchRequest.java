/*
 * Configures a remote request client for SaveState items: SaveState.SaveStateKey keys are written
 * with their CODEC, SaveState items are read with SaveState.CODEC, and the query type is left as
 * Object.
 */
package app.remote.files;

import app.loader.Serializer;
import app.security.Salt;
import app.security.Credentials;
import app.rpc.client.RpcClient;
import app.standings.SaveState;
import app.tree.CompositeBranch;

public final class ItemBatchRequest extends RpcClient<SaveState, SaveState.SaveStateKey, Object> {
    public ItemBatchRequest(CompositeBranch tree, Salt options, Credentials creds) {
        super(tree, options, creds);
    }

    @Override
    public final Serializer<SaveState.SaveStateKey> newItemSerializer() {
        return SaveState.SaveStateKey.CODEC;
    }

    @Override
    public final Serializer<SaveState> newItemDeserializer() {
        return SaveState.CODEC;
    }
}
