/*
 * Reads the sendStatus reply: a leading true is followed by a UserId passed to onSuccess, and
 * false by a serialized exception passed to onFailure. The LockFetchCallback is held as a plain
 * Callback.
 */
package app.rpc3;

import account.UserId;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.lang.LockFetchCallback;
import q2.Request;
import app.render4.Callback;

public final class ValueReplyAdapter implements Request.ResponseListener {

    @Override
    public void onResponse(LookaheadReader reader) {
        boolean result = reader.readBoolean();
        if (result) {
            listener.onSuccess(UserId.SERIALIZER.read(reader));
        } else {
            listener.onFailure(SerializableException.SERIALIZER.read(reader));
        }
    }

    @Override
    public void onFailure(Exception ex) {
        listener.onFailure(ex);
    }
    
    public final Callback listener;
    
    public ValueReplyAdapter(LockFetchCallback listener) {
        this.listener = listener;
    }

}
