/*
 * Decodes a PlanId reply: a true status flag is followed by a value read with PlanId.codec and
 * cast for onSuccess, a false flag by a SerializableException for onFailure; transport errors pass
 * straight through.
 */
package rpc.client;

import app.error.SerializableException;
import app.model.PlanId;
import app.render4.Callback;
import q2.Request;
import app.bytes.LookaheadReader;
import app.ui.EditorLoadCallback;

public final class ProfileResponseHandler implements Request.ResponseListener {

	public final Callback<PlanId> callback;
	
	public ProfileResponseHandler(EditorLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onFailure(Exception cause) {
		callback.onFailure(cause);
	}

	@Override
	public final void onResponse(LookaheadReader reader) {
		if(reader.readBoolean()) callback.onSuccess((PlanId) PlanId.codec.read(reader));
		else callback.onFailure(SerializableException.SERIALIZER.read(reader));
	}
}
