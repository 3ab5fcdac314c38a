/*
 * Reads a success flag, then an optional pair of longs wrapped in a block, or a serialized
 * exception, and reports the result to the callback.
 */
package media;

import app.bytes.LookaheadReader;
import app.contact3.LongPair;
import app.error.SerializableException;
import app.render4.Callback;
import q2.Request;

public final class TrackRangeReader implements Request.ResponseListener {

    public final Callback callback;

    public TrackRangeReader(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(final LookaheadReader reader) {
        final boolean success = reader.readBoolean();
        if (success) {
            LongPair answer = null;
            // With the inner flag false no block is read and the callback gets null.
            if (reader.readBoolean()) {
                reader.beginBlock(1);
                // The first long read becomes the pair's first value and the second long its
                // second.
                answer = new LongPair(reader.readLong(), reader.readLong());
                reader.endBlock();
            }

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
