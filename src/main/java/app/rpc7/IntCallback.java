/*
 * Response listener used by notifyChange. After a true success flag it reads one more boolean and
 * passes it to onSuccess; after a false flag it deserializes an exception for onFailure.
 */
package app.rpc7;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.inventory.purchase.ChangeCallback;
import app.render4.Callback;
import q2.Request;

public final class IntCallback implements Request.ResponseListener {
    public final Callback callback;

    public IntCallback(final ChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(final Exception exception) {
        callback.onFailure(exception);
    }

    @Override
    public final void onResponse(final LookaheadReader reader) {
        // On success the reply carries exactly two booleans: the flag and the result.
        if (reader.readBoolean()) callback.onSuccess(reader.readBoolean());
        else callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
}
