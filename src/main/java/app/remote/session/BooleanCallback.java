package app.remote.session;

import app.account3.ChangeUsernameCallback;

import app.bytes.LookaheadReader;
import app.render4.Callback;
import app.error.SerializableException;
import app.rpc.Rpc;

/**
 * After a true status flag a second flag follows, and it becomes the result value. A false status
 * flag is followed by a serialized exception.
 */
public final class BooleanCallback implements Rpc.Handler {

	public final Callback callback;
	public BooleanCallback(ChangeUsernameCallback callback2) {
		callback = callback2;
	}

	@Override
	public void onResponse(LookaheadReader in) {
		boolean success = in.readFlag();
		if (success == true) {
			boolean defined = in.readFlag();
			callback.onSuccess(defined);
		} else {
			Exception e = (Exception) SerializableException.SERIALIZER.read(in);
			callback.onFailure(e);
		}
	}

	@Override
	public void onError(Exception e) {
		callback.onFailure(e);
	}		
}
