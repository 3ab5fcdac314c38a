package app.remote.session;

import app.error.SerializableException;
import app.log2.Log2;

import app.bytes.LookaheadReader;
import app.rpc.Rpc;

/**
 * Logout response handler. Failures are only logged as debug errors, and success is ignored.
 */
public final class LogoutCallback implements Rpc.Handler {

	@Override
	public void onResponse(LookaheadReader in) {
		boolean success = in.readFlag();
		if (success == true) {
			// ignore
		} else {
			Throwable e = (Throwable) SerializableException.SERIALIZER.read(in);
			Log2.debugError("Error during logout.", e);
		}
	}

	@Override
	public void onError(Exception e) {
		Log2.debugError("Error during logout.", e);
	}		
}
