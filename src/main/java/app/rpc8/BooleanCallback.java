/*
 * Decodes a boolean RPC reply and forwards it to a Callback. A leading flag picks between a
 * boolean result and a serialized exception, and transport failures pass straight through to
 * onFailure.
 */
package app.rpc8;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import q2.Request;
import app.render4.Callback;

public final class BooleanCallback implements Request.ResponseListener {
    public final Callback callback;

    public BooleanCallback(Callback<Boolean> callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception exception) {
        this.callback.onFailure(exception);
    }

    @Override
    public final void onResponse(LookaheadReader reader) {
        // The first boolean is the success flag, and only when it is set is the second boolean
        // read as the payload.
        if (reader.readBoolean()) {
            this.callback.onSuccess(reader.readBoolean());
            return;
        }
        this.callback.onFailure(
                (Exception) SerializableException.SERIALIZER.read(reader)
        );
    }
}
