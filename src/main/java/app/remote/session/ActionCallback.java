/*
 * Decodes a reply that carries no result. True in the first boolean calls onSuccess; false means a
 * serialized exception follows and is handed to onFailure, where transport errors also go.
 */
package app.remote.session;

import app.account3.EraseResultCallback;

import app.bytes.LookaheadReader;
import app.render4.VoidCallback;
import app.error.SerializableException;
import q2.Request;

public final class ActionCallback implements Request.ResponseListener {

	public final VoidCallback callback;
	public ActionCallback(EraseResultCallback callback2) {
		callback = callback2;
	}

	@Override
	public void onResponse(LookaheadReader in) {
		boolean success = in.readBoolean();
		if (success == true) {
			callback.onSuccess();
		} else {
			Exception e = (Exception) SerializableException.SERIALIZER.read(in);
			callback.onFailure(e);
		}
	}

	@Override
	public void onFailure(Exception e) {
		callback.onFailure(e);
	}		
}
