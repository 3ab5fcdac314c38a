/*
 * Decodes a PoolEntry reply: after a true status flag the entry is read with PoolEntry.SERIALIZER
 * and cast before onSuccess; after false a SerializableException is read and passed to onFailure,
 * as are transport errors.
 */
package rpc.client;

import app.error.SerializableException;
import app.model.PoolEntry;
import app.plan.AutoSetupDelegatingCallback;
import app.render4.Callback;
import q2.Request;
import app.bytes.LookaheadReader;

public final class GetRecordHandler implements Request.ResponseListener {

	public final Callback<PoolEntry> callback;
	
	public GetRecordHandler(AutoSetupDelegatingCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onFailure(Exception cause) {
		callback.onFailure(cause);
	}

	@Override
	public final void onResponse(LookaheadReader reader) {
		if(reader.readBoolean()) callback.onSuccess((PoolEntry) PoolEntry.SERIALIZER.read(reader));
		else callback.onFailure(SerializableException.SERIALIZER.read(reader));
	}
}
