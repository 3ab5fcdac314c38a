package app.account2;

import app.render4.VoidCallback;

/**
 * Runs a store sync after the preceding step succeeds; failures pass straight through.
 */
public final class StoreRefreshSecond extends VoidCallback {
    public final InventoryContext store;

    public final VoidCallback callback;

    public StoreRefreshSecond(InventoryContext s, AbortCallback f) {
        store = s;
        callback = f;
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
