/*
 * Turns a cache of transfer records into an array and hands it to the wrapped callback. Failures
 * pass through unchanged.
 */
package app.account2;

import app.ids.IdCache;
import app.render4.Callback;

public final class ProductArrayLoader extends Callback<IdCache<TransferRecord, ?>> {
    public final Callback<TransferRecord[]> callback;

    public ProductArrayLoader(Callback<TransferRecord[]> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(IdCache<TransferRecord, ?> products) {
        // The length comes from list.size, so fillArray has exactly one slot per cached entry.
        TransferRecord[] arrayS = new TransferRecord[products.list.size];
        products.fillArray(arrayS);
        callback.onSuccess(arrayS);
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }
}
