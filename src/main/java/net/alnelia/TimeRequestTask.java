/*
 * Typed RPC client for store products. It uses ProductRef keys and StoreProduct results, sets
 * Object as its query type, and forwards its constructor arguments unchanged to RpcClient.
 */
package net.alnelia;

import app.account2.StoreProduct;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class TimeRequestTask extends RpcClient<StoreProduct, StoreProduct.ProductRef, Object> implements TimeRequest
{
	public TimeRequestTask(CompositeBranch map, Salt owner, UserManager token)
	{
		super(map, owner, token);
	}
	
	// -- protocol --
	
	@Override
	public final Serializer<StoreProduct.ProductRef> newItemSerializer()
	{
		return StoreProduct.ProductRef.serializer;
	}
	
	@Override
	public final Serializer<StoreProduct> newItemDeserializer()
	{
		return StoreProduct.serializer;
	}
}
