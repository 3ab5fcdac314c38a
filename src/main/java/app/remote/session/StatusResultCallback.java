/*
 * Decodes a reply whose result is a NotificationTarget. After a true success flag the target is
 * deserialized and passed to onSuccess. After a false one, a serialized exception is read instead
 * and passed to onFailure, which also receives transport errors.
 */
package app.remote.session;


import app.bytes.LookaheadReader;
import app.render4.Callback;
import app.error.SerializableException;
import q2.Request;
import account.Notification;

public final class StatusResultCallback implements Request.ResponseListener {

	public final Callback callback;
	public StatusResultCallback(Callback callback2) {
		callback = callback2;
	}

	@Override
	public void onResponse(LookaheadReader in) {
		boolean success = in.readBoolean();
		if (success == true) {
    		Notification.NotificationTarget g = (Notification.NotificationTarget) Notification.NotificationTarget.SERIALIZER.read(in);
			// return
			callback.onSuccess(g);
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
