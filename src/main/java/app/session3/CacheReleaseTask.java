/*
 * Main-thread success handler that pushes a fetched user series into the manager's cached copies
 * before notifying the wrapped callback; failures pass straight through.
 */
package app.session3;

import account.UserSeries;
import app.render4.VoidCallback;

public final class CacheReleaseTask extends VoidCallback.MainThreadVoidCallback {

    public final UserManager store;
    public final UserSeries entry;
    public final VoidCallback callback;

    public CacheReleaseTask(final UserManager store, final UserSeries entry, final VoidCallback.MainThreadVoidCallback callback) {
        this.store = store;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public final void dispatchSuccess() {
        // The current profile and any profile-cache entry with the same key are both updated in
        // place, so objects already held elsewhere see the new data.
        if (store.userProfile != null && store.userProfile.key.equals(entry.key)) {
            store.userProfile.copyFrom(entry);
        }

        if (store.profileCache.entries.containsKey(entry.key)) {
            store.profileCache.get(entry.key).copyFrom(entry);
        }

        callback.onSuccess();
    }

    @Override
    public final void dispatchFailure(final Exception cause) {
        callback.onFailure(cause);
    }
}
