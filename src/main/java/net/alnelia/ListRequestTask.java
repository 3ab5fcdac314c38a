/*
 * Typed RPC client for transfer records. It gives RpcClient the TransferId key serializer, the
 * SyncEntry query serializer and the TransferRecord result serializer, and the constructor
 * forwards its arguments unchanged. Unlike the moderator, peer and time clients here, it also
 * defines a query serializer.
 */
package net.alnelia;

import app.account2.TransferRecord;
import app.loader.Serializer;
import app.rpc.client.RpcClient;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;

public final class ListRequestTask extends RpcClient<TransferRecord, TransferRecord.TransferId, SyncEntry> implements ListRequest
{
	public ListRequestTask(CompositeBranch map, Salt owner, UserManager token)
	{
		super(map, owner, token);
	}
	
	// -- protocol --
	
	@Override
	public final Serializer<TransferRecord.TransferId> newItemSerializer()
	{
		return TransferRecord.TransferId.serializer;
	}
	
	@Override
	public final Serializer<SyncEntry> newQuerySerializer()
	{
		return SyncEntry.SERIALIZER;
	}
	
	@Override
	public final Serializer<TransferRecord> newItemDeserializer()
	{
		return TransferRecord.serializer;
	}
}
