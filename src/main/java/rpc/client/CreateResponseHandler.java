/*
 * Maps one response onto a VoidCallback: the first boolean is the status, success reads nothing
 * more, failure decodes a SerializableException, and an exception from the request layer goes
 * straight to onFailure.
 */
package rpc.client;

import app.error.SerializableException;
import app.render4.VoidCallback;
import q2.Request;
import app.bytes.LookaheadReader;
import app.ui.DeleteCallback;

public final class CreateResponseHandler implements Request.ResponseListener {

	public final VoidCallback callback;
	
	public CreateResponseHandler(DeleteCallback callback) {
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
