/*
 * Decodes a reply to a plain request: a leading true reports success, while false means a
 * serialized exception follows, which is read and passed to onFailure. Transport failures are
 * forwarded unchanged.
 */
package request;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import q2.Request;
import app.render4.VoidCallback.LoggingVoidCallback;
import app.render4.VoidCallback;

public final class FirstResponseCallback implements Request.ResponseListener {

	public final VoidCallback callback;

	public FirstResponseCallback(LoggingVoidCallback callback){
		this.callback=callback;
	}

	@Override
	public final void onResponse(LookaheadReader in){
		if(in.readBoolean()){
			callback.onSuccess();
		}else{
			callback.onFailure((Exception)SerializableException.SERIALIZER.read(in));
		}
	}

	@Override
	public final void onFailure(Exception e){
		callback.onFailure(e);
	}

}
