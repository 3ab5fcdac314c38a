/*
 * Response listener used by requestListing. It reads a success flag; true calls onSuccess with no
 * value, and false deserializes a SerializableException and passes it to onFailure.
 */
package app.rpc7;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.inventory.purchase.PurchaseActionCallback;
import app.render4.VoidCallback;
import q2.Request;

public final class ListingCallback implements Request.ResponseListener {
    public final VoidCallback callback;

    public ListingCallback(final PurchaseActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(final Exception exception) {
        callback.onFailure(exception);
    }

    @Override
    public final void onResponse(final LookaheadReader reader) {
        // Errors raised while sending arrive through onFailure above instead, and no reply is
        // parsed for them.
        if (reader.readBoolean()) callback.onSuccess();
        else callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
}
