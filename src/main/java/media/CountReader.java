/*
 * Response listener that decodes a leading success flag, then either a single long count passed to
 * the callback or a serialized exception reported as failure.
 */
package media;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.pack.PackSizeCallback;
import app.render4.Callback;
import q2.Request;

public final class CountReader implements Request.ResponseListener {

    public final Callback callback;

    public CountReader(final PackSizeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(final LookaheadReader reader) {
        final boolean success = reader.readBoolean();
        if (success) {
            final long answer = reader.readLong();
            // The count is boxed into a Long and handed over untyped through the raw callback.
            callback.onSuccess(answer);
        } else {
            callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
        }
    }

    @Override
    public final void onFailure(final Exception cause) {
        callback.onFailure(cause);
    }
}
