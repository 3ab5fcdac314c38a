/*
 * Decodes the reply to a route request: a leading true means success carrying an optional Route,
 * false means a SerializableException follows for onFailure, and transport errors reach the
 * callback's onFailure unchanged.
 */
package rpc.client;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.Region;
import app.model.Route;
import app.plan.LoadCallback;
import app.render4.Callback;
import q2.Request;

public final class BlockResponseHandler implements Request.ResponseListener {

	public final Callback<Route> callback;
	
	public BlockResponseHandler(LoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onFailure(Exception cause) {
		callback.onFailure(cause);
	}

	@Override
	public final void onResponse(LookaheadReader reader) {
		if(reader.readBoolean()) {
			// The route itself is optional: a presence flag, then a one-field block
			Route route;
			if(reader.readBoolean()) {
				// beginBlock(1) opens the route's block; the three Region reads fill first, second
				// and third in that stream order before endBlock closes it, and a false inner flag
				// instead passes null to onSuccess.
				reader.beginBlock(1);
				route = new Route();
				route.first = Region.serializer.read(reader);
				route.second = Region.serializer.read(reader);
				route.third = Region.serializer.read(reader);
				reader.endBlock();
			} else route = null;
			callback.onSuccess(route);
		} else callback.onFailure(SerializableException.SERIALIZER.read(reader));
	}
}
