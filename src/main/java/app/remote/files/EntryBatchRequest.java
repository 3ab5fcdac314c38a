/*
 * Configures a remote request client for GameRecord items: GameId keys are written with
 * GameId.codec, GameRecord items are read with GameRecord.CODEC, and the query type is left as
 * Object.
 */
package app.remote.files;

import app.loader.Serializer;
import app.security.Salt;
import app.security.Credentials;
import app.rpc.client.RpcClient;
import app.standings.GameId;
import app.standings.GameRecord;
import app.tree.CompositeBranch;

public final class EntryBatchRequest extends RpcClient<GameRecord, GameId, Object> {
    public EntryBatchRequest(CompositeBranch tree, Salt options, Credentials creds) {
        super(tree, options, creds);
    }

    @Override
    public final Serializer<GameId> newItemSerializer() {
        return GameId.codec;
    }

    @Override
    public final Serializer<GameRecord> newItemDeserializer() {
        return GameRecord.CODEC;
    }
}
