/*
 * Routes a payload-free reply to any VoidCallback. A true success flag calls onSuccess; false is
 * followed by a serialized exception, which, like a transport error, is handed to onFailure.
 */
package app.remote.session;


import app.bytes.LookaheadReader;
import app.render4.VoidCallback;
import app.error.SerializableException;
import q2.Request;

public final class MessageCallback implements Request.ResponseListener {

	public final VoidCallback callback;
	public MessageCallback(VoidCallback callback2) {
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
