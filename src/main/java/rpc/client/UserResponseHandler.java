/*
 * Decodes a PlaceId reply: after a true status flag the id is read with PlaceId.serializer and
 * cast before onSuccess; after false a SerializableException is read and passed to onFailure,
 * which also receives transport errors.
 */
package rpc.client;

import app.error.SerializableException;
import app.model.PlaceId;
import app.render4.Callback;
import q2.Request;
import app.bytes.LookaheadReader;
import app.ui.TemplatesScreen.TemplatesPreparer.TemplatesLoadCallback;

public final class UserResponseHandler implements Request.ResponseListener {

	public final Callback<PlaceId> callback;

	public UserResponseHandler(TemplatesLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onFailure(Exception cause) {
		callback.onFailure(cause);
	}

	@Override
	public final void onResponse(LookaheadReader reader) {
		if (reader.readBoolean())
			callback.onSuccess((PlaceId) PlaceId.serializer.read(reader));
		else
			callback.onFailure(SerializableException.SERIALIZER.read(reader));
	}
}
