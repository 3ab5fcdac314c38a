/*
 * Delayed task that cancels all pending store work when it runs and then starts a full refresh
 * reporting to the wrapped callback.
 */
package app.account2;

import app.render4.DelayedTask;
import app.render4.VoidCallback;

public final class StoreTimeoutTask extends DelayedTask {
    public final InventoryContext store;

    public final VoidCallback callback;

    public StoreTimeoutTask(InventoryContext store, VoidCallback.LoggingVoidCallback callback) {
        super(10000L);
        this.store = store;
        this.callback = callback;
    }

    @Override
    public void run() {
        InventoryContext s = store;
        // Cancellation comes first, so the refresh started next does not run alongside the work
        // being cleared.
        s.cancelAll(VoidCallback.DEFAULT);
        s.refreshAll(callback);
    }
}
