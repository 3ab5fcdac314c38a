/*
 * Decodes a success flag, then either an optional array of images for a map-preview callback or a
 * serialized exception reported as failure.
 */
package media;

import app.bundle.MapPreviewCallback;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.movie.PictImage;
import app.render4.Callback;
import q2.Request;

public final class ItemArrayReader implements Request.ResponseListener {

    public final Callback callback;

    public ItemArrayReader(final MapPreviewCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(final LookaheadReader reader) {
        final boolean success = reader.readBoolean();
        if (success) {
            PictImage[] answer = null;
            // A second flag marks whether the array exists; false delivers null rather than an
            // empty array, so callers must handle null.
            if (reader.readBoolean()) {
                // The length arrives as a long and is cast to int before allocation.
                answer = new PictImage[(int) reader.readLong()];
                for (int i = 0; i < answer.length; ++i) {
                    answer[i] = PictImage.SERIALIZER.read(reader);
                }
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
