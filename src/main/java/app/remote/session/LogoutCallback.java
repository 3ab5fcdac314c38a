/*
 * Handles a logout reply with no caller to notify. A true flag is ignored, while a deserialized
 * server exception and a transport failure are both only logged at debug level with the same
 * message.
 */
package app.remote.session;

import app.error.SerializableException;
import app.log2.Log2;

import app.bytes.LookaheadReader;
import q2.Request;

public final class LogoutCallback implements Request.ResponseListener {

	@Override
	public void onResponse(LookaheadReader in) {
		boolean success = in.readBoolean();
		if (success == true) {
			// ignore
		} else {
			Throwable e = (Throwable) SerializableException.SERIALIZER.read(in);
			Log2.debugError("Error during logout.", e);
		}
	}

	@Override
	public void onFailure(Exception e) {
		Log2.debugError("Error during logout.", e);
	}		
}
