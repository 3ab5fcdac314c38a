/*
 * Chains a store sync after a successful step and hands the wrapped abort callback to sync as its
 * completion. Failures bypass the sync and reach that callback directly.
 */
package app.account2;

import app.render4.VoidCallback;

public final class StoreRefreshSecond extends VoidCallback {
    public final InventoryContext store;

    public final VoidCallback callback;

    public StoreRefreshSecond(InventoryContext store, AbortCallback callback) {
        this.store = store;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        store.sync(callback, null);
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }

}
