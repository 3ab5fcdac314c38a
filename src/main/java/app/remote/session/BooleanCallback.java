/*
 * Decodes a reply carrying one boolean result. After a true success flag a second boolean is read
 * and passed to onSuccess; a false flag is followed by a serialized exception that goes to
 * onFailure, as do transport errors.
 */
package app.remote.session;

import app.account3.ChangeUsernameCallback;

import app.bytes.LookaheadReader;
import app.render4.Callback;
import app.error.SerializableException;
import q2.Request;

public final class BooleanCallback implements Request.ResponseListener {

	public final Callback callback;
	public BooleanCallback(ChangeUsernameCallback callback2) {
		callback = callback2;
	}

	@Override
	public void onResponse(LookaheadReader in) {
		boolean success = in.readBoolean();
		if (success == true) {
			boolean defined = in.readBoolean();
			callback.onSuccess(defined);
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
