/*
 * Response listener used by fetchInfo. A true success flag is followed by an AccountPairList that
 * is read with its serializer and delivered to onSuccess; a false flag is followed by a serialized
 * exception for onFailure.
 */
package app.rpc7;

import app.account2.AccountPair;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.Callback;
import q2.Request;

public final class ItemCallback implements Request.ResponseListener {
    public final Callback callback;

    public ItemCallback(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(final Exception exception) {
        callback.onFailure(exception);
    }

    @Override
    public final void onResponse(final LookaheadReader reader) {
        // The list is read with its own serializer straight from the position after the flag.
        if (reader.readBoolean()) callback.onSuccess((AccountPair.AccountPairList) AccountPair.AccountPairList.serializer.read(reader));
        else callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
}
