/*
 * Turns a valueless reply into a VoidCallback call: true after the status read means onSuccess,
 * false means the rest of the reply is a SerializableException handed to onFailure, as are
 * transport errors.
 */
package rpc.client;

import app.error.SerializableException;
import app.render4.VoidCallback;
import q2.Request;
import app.bytes.LookaheadReader;
import app.ui.ApplyResultCallback;

public final class DeleteResponseHandler implements Request.ResponseListener {

	public final VoidCallback callback;
	
	public DeleteResponseHandler(ApplyResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onFailure(Exception cause) {
		callback.onFailure(cause);
	}

	@Override
	public final void onResponse(LookaheadReader reader) {
		if(reader.readBoolean()) callback.onSuccess();
		else callback.onFailure(SerializableException.SERIALIZER.read(reader));
	}
}
