/*
 * Decodes a QuickGame.GameId reply: after a true status flag the id is read with
 * QuickGame.GameId.codec and cast for onSuccess; after false a SerializableException is read for
 * onFailure, which also receives transport errors.
 */
package rpc.client;

import app.error.SerializableException;
import app.model.QuickGame;
import app.render4.Callback;
import q2.Request;
import app.bytes.LookaheadReader;
import app.ui.SaveGameTask;

public final class QueryResponseHandler implements Request.ResponseListener {

	public final Callback<QuickGame.GameId> callback;
	
	public QueryResponseHandler(SaveGameTask callback) {
		this.callback = callback;
	}

	@Override
	public final void onFailure(Exception cause) {
		callback.onFailure(cause);
	}

	@Override
	public final void onResponse(LookaheadReader reader) {
		if(reader.readBoolean()) callback.onSuccess((QuickGame.GameId) QuickGame.GameId.codec.read(reader));
		else callback.onFailure(SerializableException.SERIALIZER.read(reader));
	}
}
