/*
 * Typed RPC client for pricing plans. It supplies the PlanId key serializer and the PricingPlan
 * result serializer, sets Object as its query type, and forwards construction unchanged to
 * RpcClient.
 */
package net.alnelia;

import app.account2.PricingPlan;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class PeerRequestTask extends RpcClient<PricingPlan, PricingPlan.PlanId, Object> implements PeerRequest
{
	public PeerRequestTask(CompositeBranch map, Salt owner, UserManager token)
	{
		super(map, owner, token);
	}
	
	// -- protocol --
	
	@Override
	public final Serializer<PricingPlan.PlanId> newItemSerializer()
	{
		return PricingPlan.PlanId.serializer;
	}
	
	@Override
	public final Serializer<PricingPlan> newItemDeserializer()
	{
		return PricingPlan.serializer;
	}
}
