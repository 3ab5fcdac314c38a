/*
 * RPC client for TripRecord items keyed by TripRecord.TripKey. It supplies the key serializer for
 * requested ids and the record serializer for returned items, with transport left to RpcClient.
 */
package app.game.request;

import app.loader.Serializer;
import app.model.TripRecord;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class NestedListRequest extends RpcClient<TripRecord, TripRecord.TripKey, Object> implements NestedListListener {
    public NestedListRequest(CompositeBranch branch, Salt tokenProvider, UserManager userManager) {
        super(branch, tokenProvider, userManager);
    }

    @Override
    public Serializer<TripRecord.TripKey> newItemSerializer() {
        return TripRecord.TripKey.serializer;
    }

    @Override
    public Serializer<TripRecord> newItemDeserializer() {
        return TripRecord.serializer;
    }
}
