/*
 * Response listener used by requestSettings. A true success flag calls onSuccess with no value,
 * and a false flag forwards a deserialized SerializableException to onFailure.
 */
package app.rpc7;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.inventory.purchase.PurchaseActionCallback;
import app.render4.VoidCallback;
import q2.Request;

public final class StatusCallback implements Request.ResponseListener {
    public final VoidCallback callback;

    public StatusCallback(final PurchaseActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(final Exception exception) {
        callback.onFailure(exception);
    }

    @Override
    public final void onResponse(final LookaheadReader reader) {
        // Transport errors come through onFailure above instead, without a reply being read.
        if (reader.readBoolean()) callback.onSuccess();
        else callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
}
