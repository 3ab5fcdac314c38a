/*
 * Reads a no-value reply for sendRequest: a leading true reports bare success, while false is
 * followed by a serialized exception that is decoded and passed to onFailure. Transport failures
 * go straight to onFailure.
 */
package app.rpc3;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.lang.CompleteCallback;
import q2.Request;
import app.render4.VoidCallback;

public final class PlainReplyAdapter implements Request.ResponseListener {

    @Override
    public void onResponse(LookaheadReader reader) {
        boolean result = reader.readBoolean();
        if (result) {
            listener.onSuccess();
        } else {
            listener.onFailure(SerializableException.SERIALIZER.read(reader));
        }
    }

    @Override
    public void onFailure(Exception ex) {
        listener.onFailure(ex);
    }
    
    public final VoidCallback listener;
    
    public PlainReplyAdapter(CompleteCallback listener) {
        this.listener = listener;
    }

}
