/*
 * Once a save succeeds, starts a store sync that reports to the wrapped callback. A failed save
 * goes straight to that callback.
 */
package app.account2;

import app.render4.VoidCallback;

public final class StoreSaveCallback extends VoidCallback {
    public final VoidCallback callback;

    public final InventoryContext store;

    public StoreSaveCallback(InventoryContext store, VoidCallback callback) {
        this.store = store;
        this.callback = callback;
    }

    /**
     * Save progress is dropped here, unlike the other save callbacks, which forward it.
     */
    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onSuccess() {
        VoidCallback sp = (
                callback);
        store.sync(sp, null);
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }

}
