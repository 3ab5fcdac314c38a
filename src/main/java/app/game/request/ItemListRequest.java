/*
 * RPC client for Plan items keyed by PlanId, supplying PlanId.codec for ids and Plan.codec for
 * items; it is typed as a TurnListener.
 */
package app.game.request;

import app.loader.Serializer;
import app.model.Plan;
import app.model.PlanId;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class ItemListRequest extends RpcClient<Plan, PlanId, Object> implements TurnListener {
    public ItemListRequest(CompositeBranch branch, Salt tokenProvider, UserManager userManager) {
        super(branch, tokenProvider, userManager);
    }

    @Override
    public Serializer<PlanId> newItemSerializer() {
        return PlanId.codec;
    }

    @Override
    public Serializer<Plan> newItemDeserializer() {
        return Plan.codec;
    }
}
