package app.remote.session;

import account.UserId;
import app.bytes.LookaheadReader;
import app.render4.Callback;
import app.error.SerializableException;
import q2.Request;

/**
 * On success it reads a serialized user id and delivers it; on failure it reads a serialized
 * exception and passes it on.
 */
public final class ForwardingCallback implements Request.ResponseListener {

	public final Callback<UserId> callback;
	public ForwardingCallback(Callback<UserId> callback2) {
		callback = callback2;
	}

	@Override
	public void onResponse(LookaheadReader in) {
		boolean success = in.readBoolean();
		if (success == true) {
			UserId id = (UserId) UserId.SERIALIZER.read(in);
			callback.onSuccess(id);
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
