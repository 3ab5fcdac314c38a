/*
 * Reads the no-value reply for sendWithPayload: true reports bare success, false is followed by a
 * serialized exception passed to onFailure, and transport failures pass straight through.
 */
package app.rpc3;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.lang.PendValTask;
import q2.Request;
import app.render4.VoidCallback;

public final class VoidReplyAdapter implements Request.ResponseListener {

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
    
    public VoidReplyAdapter(PendValTask listener) {
        this.listener = listener;
    }

}
