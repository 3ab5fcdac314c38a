/*
 * Reads a success flag, then hands either a byte array to the callback as its result or a
 * deserialized exception as the failure cause.
 */
package media;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.Callback;
import q2.Request;

public final class SingleItemReader implements Request.ResponseListener {

    public final Callback callback;

    public SingleItemReader(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(final LookaheadReader reader) {
        final boolean success = reader.readBoolean();
        if (success) {
            final byte[] answer = reader.readByteArray();
            callback.onSuccess(answer);
        } else {
            // The failure payload is decoded with the shared exception serializer and cast to
            // Exception.
            callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
        }
    }

    @Override
    public final void onFailure(final Exception cause) {
        callback.onFailure(cause);
    }
}
