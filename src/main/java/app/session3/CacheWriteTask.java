/*
 * On success stores an account in the manager's user cache keyed by its user, reusing any cached
 * instance, then notifies the wrapped callback; failures are forwarded unchanged.
 */
package app.session3;

import account.Account;
import app.render4.VoidCallback;

public final class CacheWriteTask extends VoidCallback.MainThreadVoidCallback {

    public final UserManager store;
    public final Account entry;
    public final VoidCallback callback;

    public CacheWriteTask(final UserManager store, final Account entry, final VoidCallback.MainThreadVoidCallback callback) {
        this.store = store;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public final void dispatchSuccess() {
        Account target = entry;
        final Account cached = store.userCache.get(target.user);
        if (cached != null) {
            // merge into the cached instance so existing references see the update
            cached.copyFrom(target);
            target = cached;
        }

        // After a merge the older cached object is put back under the same key, so the fresh
        // instance does not replace it in the map.
        store.userCache.put(target.user, target);
        callback.onSuccess();
    }

    @Override
    public final void dispatchFailure(final Exception cause) {
        callback.onFailure(cause);
    }
}
