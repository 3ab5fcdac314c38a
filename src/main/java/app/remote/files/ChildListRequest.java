/*
 * Configures a remote request client for EntryRef items: keys of type EntryRef.EntryId are written
 * with their CODEC, EntryRef items are read back with EntryRef.CODEC, and the query type is left
 * as Object.
 */
package app.remote.files;

import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.security.Credentials;
import app.standings.EntryRef;
import app.tree.CompositeBranch;

public final class ChildListRequest extends RpcClient<EntryRef, EntryRef.EntryId, Object> {
    public ChildListRequest(CompositeBranch branch, Salt options, Credentials credentials) {
        super(branch, options, credentials);
    }

    @Override
    public final Serializer<EntryRef.EntryId> newItemSerializer() {
        return EntryRef.EntryId.CODEC;
    }

    @Override
    public final Serializer<EntryRef> newItemDeserializer() {
        return EntryRef.CODEC;
    }
}
