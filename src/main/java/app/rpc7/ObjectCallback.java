/*
 * Response listener used by fetchPeers. A true success flag is followed by a ProductRef, read with
 * its serializer and passed to onSuccess; a false flag is followed by a serialized exception for
 * onFailure.
 */
package app.rpc7;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.inventory.purchase.PeersCallback;
import app.account2.StoreProduct;
import app.render4.Callback;
import q2.Request;

public final class ObjectCallback implements Request.ResponseListener {
    public final Callback callback;

    public ObjectCallback(final PeersCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(final Exception exception) {
        callback.onFailure(exception);
    }

    @Override
    public final void onResponse(final LookaheadReader reader) {
        // The cast matches the serializer's type, so a reply of the wrong shape fails during the
        // read or the cast.
        if (reader.readBoolean()) callback.onSuccess((StoreProduct.ProductRef) StoreProduct.ProductRef.serializer.read(reader));
        else callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
}
