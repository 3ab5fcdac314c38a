/*
 * Response listener used by setStatus. The reply starts with a success flag: on true a second
 * boolean is read and passed to onSuccess, and on false a SerializableException is deserialized
 * and passed to onFailure.
 */
package app.rpc7;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.inventory.purchase.SetStatusCallback;
import app.render4.Callback;
import q2.Request;

public final class BoolCallback implements Request.ResponseListener {
    public final Callback callback;

    public BoolCallback(final SetStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(final Exception exception) {
        callback.onFailure(exception);
    }

    @Override
    public final void onResponse(final LookaheadReader reader) {
        // The flag is always consumed first, because it decides how the rest of the reply body is
        // read.
        if (reader.readBoolean()) callback.onSuccess(reader.readBoolean());
        else callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
}
