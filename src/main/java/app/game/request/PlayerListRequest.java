/*
 * RPC client for Stop items keyed by PlaceId. It supplies PlaceId.serializer to encode requested
 * ids and Stop.serializer to decode returned items, leaving transport to RpcClient.
 */
package app.game.request;

import app.loader.Serializer;
import app.model.PlaceId;
import app.model.Stop;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class PlayerListRequest extends RpcClient<Stop, PlaceId, Object> implements PlayerListListener {
    public PlayerListRequest(CompositeBranch branch, Salt tokenProvider, UserManager userManager) {
        super(branch, tokenProvider, userManager);
    }

    @Override
    public Serializer<PlaceId> newItemSerializer() {
        return PlaceId.serializer;
    }

    @Override
    public Serializer<Stop> newItemDeserializer() {
        return Stop.serializer;
    }
}
