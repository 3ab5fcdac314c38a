/*
 * Decodes a reply holding two strings. After a true success flag the old username and then the new
 * one are read, in that order, and delivered together as one Pair. Otherwise a serialized
 * exception follows for onFailure, as do transport errors.
 */
package app.remote.session;


import app.bytes.LookaheadReader;
import app.render4.Callback;
import app.error.SerializableException;
import app.ids.Pair;
import q2.Request;

public final class PairCallback implements Request.ResponseListener {

	public final Callback callback;
	public PairCallback(Callback callback2) {
		callback = callback2;
	}

	@Override
	public void onResponse(LookaheadReader in) {
		boolean success = in.readBoolean();
		if (success == true) {
			String oldUsername = in.readString();
			String newUsername = in.readString();
			callback.onSuccess(new Pair(oldUsername, newUsername));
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
