/*
 * Response listener used by renameItem, which casts its callback to StoreRefreshSecond before
 * building this. A true success flag triggers onSuccess, and a false flag forwards a deserialized
 * exception.
 */
package app.rpc7;

import app.account2.StoreRefreshSecond;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.VoidCallback;
import q2.Request;

public final class NameCallback implements Request.ResponseListener {
    public final VoidCallback callback;

    public NameCallback(final StoreRefreshSecond refreshSecond) {
        callback = refreshSecond;
    }

    @Override
    public final void onFailure(final Exception exception) {
        callback.onFailure(exception);
    }

    @Override
    public final void onResponse(final LookaheadReader reader) {
        // Only the leading flag is read on the success path.
        if (reader.readBoolean()) callback.onSuccess();
        else callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
}
