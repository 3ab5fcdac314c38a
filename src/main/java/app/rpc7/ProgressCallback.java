/*
 * Response listener shared by redeemPromoCode and installFree. A true success flag calls onSuccess
 * with no value, and a false flag forwards a deserialized SerializableException to onFailure.
 */
package app.rpc7;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.inventory.purchase.DescriptionCallback;
import q2.Request;

public final class ProgressCallback implements Request.ResponseListener {
    public final app.render4.VoidCallback callback;

    public ProgressCallback(final app.render4.VoidCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(final Exception exception) {
        callback.onFailure(exception);
    }

    @Override
    public final void onResponse(final LookaheadReader reader) {
        // Both calls that use this listener expect only the flag on success.
        if (reader.readBoolean()) callback.onSuccess();
        else callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
}
