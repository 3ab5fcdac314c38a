/*
 * Forwards progress, success and failure of a product-list save to a wrapped callback. It logs a
 * debug line before forwarding success.
 */
package app.account2;

import app.log2.Log2;
import app.render4.VoidCallback;

public final class ProductListSaveCallback extends VoidCallback {
    public final VoidCallback callback;

    public ProductListSaveCallback(VoidCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(float progress) {
        callback.onProgress(progress);
    }

    @Override
    public void onSuccess() {
        Log2
                .debug("Product list successfully saved to file cache.");
        callback.onSuccess();
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }
}
