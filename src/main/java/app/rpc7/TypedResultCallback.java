/*
 * Response listener for call 22, the client method named onFailure. A true success flag is
 * followed by a RewardBalance, read and passed to onSuccess; a false flag is followed by a
 * serialized exception for onFailure.
 */
package app.rpc7;

import app.account2.RewardBalance;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.loader.ValueLoadCallback;
import app.render4.Callback;
import q2.Request;

public final class TypedResultCallback implements Request.ResponseListener {
    public final Callback callback;

    public TypedResultCallback(final ValueLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(final Exception exception) {
        callback.onFailure(exception);
    }

    @Override
    public final void onResponse(final LookaheadReader reader) {
        // The balance is read with its own serializer right after the flag and cast to
        // RewardBalance.
        if (reader.readBoolean()) callback.onSuccess((RewardBalance) RewardBalance.SERIALIZER.read(reader));
        else callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
}
