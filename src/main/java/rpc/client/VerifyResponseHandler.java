/*
 * Reads two booleans on success, the status then the result given to onSuccess; on a false status
 * the rest of the reply is a SerializableException for onFailure.
 */
package rpc.client;

import app.error.SerializableException;
import app.render4.Callback;
import q2.Request;
import app.bytes.LookaheadReader;
import app.ui.ApplyLayoutCallback;

public final class VerifyResponseHandler implements Request.ResponseListener {

	public final Callback<Boolean> callback;
	
	public VerifyResponseHandler(ApplyLayoutCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onFailure(Exception cause) {
		callback.onFailure(cause);
	}

	@Override
	public final void onResponse(LookaheadReader reader) {
		if(reader.readBoolean()) callback.onSuccess(reader.readBoolean());
		else callback.onFailure(SerializableException.SERIALIZER.read(reader));
	}
}
