/*
 * Typed RPC client for balance entries, using BalanceEntryId keys and BalanceEntry results. It
 * defines no query serializer of its own; its query type is Object. The constructor forwards its
 * arguments unchanged to RpcClient.
 */
package net.alnelia;

import app.account2.BalanceEntry;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class ModeratorRequestTask extends RpcClient<BalanceEntry, BalanceEntry.BalanceEntryId, Object> implements ModeratorRequest
{
	public ModeratorRequestTask(CompositeBranch map, Salt owner, UserManager token)
	{
		super(map, owner, token);
	}
	
	// -- protocol --
	
	@Override
	public final Serializer<BalanceEntry.BalanceEntryId> newItemSerializer()
	{
		return BalanceEntry.BalanceEntryId.serializer;
	}
	
	@Override
	public final Serializer<BalanceEntry> newItemDeserializer()
	{
		return BalanceEntry.serializer;
	}
}
