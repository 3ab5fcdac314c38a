/*
 * Response listener used by addEntries. A true success flag is followed by an int count and that
 * many strings, collected into an array for onSuccess; a false flag is followed by a serialized
 * exception for onFailure.
 */
package app.rpc7;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.inventory.purchase.ClipboardCallback;
import app.render4.Callback;
import q2.Request;

public final class StringArrayCallback implements Request.ResponseListener {
    public final Callback callback;

    @Override
    public final void onResponse(final LookaheadReader reader) {
        if (reader.readBoolean()) {
            // A count of zero yields an empty array. A negative count throws
            // NegativeArraySizeException out of onResponse instead of reaching the callback.
            final String[] array = new String[reader.readInt()];
            // The strings are read in order and fill the array from index 0.
            for (int i = 0; i < array.length; i++) array[i] = reader.readString();
            callback.onSuccess(array);
        }
        else callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }

    public StringArrayCallback(final ClipboardCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(final Exception exception) {
        callback.onFailure(exception);
    }
}
