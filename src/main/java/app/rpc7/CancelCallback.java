/*
 * Response listener used by setFileFlags. A true leading flag reports success with no value, and a
 * false flag means the rest of the reply is a serialized exception that is forwarded to onFailure.
 */
package app.rpc7;

import app.account2.StoreSaveCallback;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.VoidCallback;
import q2.Request;

public final class CancelCallback implements Request.ResponseListener {
    public final VoidCallback callback;

    public CancelCallback(final StoreSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(final Exception exception) {
        callback.onFailure(exception);
    }

    @Override
    public final void onResponse(final LookaheadReader reader) {
        // On false the deserialized object is cast to Exception before it is handed on.
        if (reader.readBoolean()) callback.onSuccess();
        else callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
}
