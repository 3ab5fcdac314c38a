/*
 * Response listener used by getFileInfo, which casts its callback to StoreRefreshFirst before
 * building this. A true success flag calls onSuccess, and a false flag forwards a deserialized
 * exception.
 */
package app.rpc7;

import app.account2.StoreRefreshFirst;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.VoidCallback;
import q2.Request;

public final class TransferCallback implements Request.ResponseListener {
    public final VoidCallback callback;

    public TransferCallback(final StoreRefreshFirst callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(final Exception exception) {
        callback.onFailure(exception);
    }

    @Override
    public final void onResponse(final LookaheadReader reader) {
        // Only the flag is read on the success path.
        if (reader.readBoolean()) callback.onSuccess();
        else callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
}
