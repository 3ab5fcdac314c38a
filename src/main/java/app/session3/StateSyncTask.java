/*
 * On success, copies a chart dataset into the manager's lobby info when both share a key, then
 * forwards to the wrapped callback; failures pass through unchanged.
 */
package app.session3;

import account.ChartDataset;
import app.render4.VoidCallback;

public final class StateSyncTask extends VoidCallback {

    public final UserManager store;
    public final ChartDataset state;
    public final VoidCallback callback;

    public StateSyncTask(final UserManager store, final ChartDataset state, final VoidCallback.MainThreadVoidCallback callback) {
        this.store = store;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        // No lobby info, or one with another key, leaves the cache untouched and success is still
        // reported.
        if (store.lobbyInfo != null && store.lobbyInfo.key.equals(state.key)) {
            store.lobbyInfo.copyFrom(state);
        }

        callback.onSuccess();
    }

    @Override
    public final void onFailure(final Exception cause) {
        callback.onFailure(cause);
    }
}
