/*
 * Main-thread handler for an account fetch that replaces the logged-in account and its user-cache
 * entry, then signals completion to a logging callback.
 */
package app.session3;

import account.Account;
import app.render4.Callback;
import app.render4.VoidCallback;

public final class StoreCallback extends Callback.MainThreadCallback<Account> {

    public final UserManager store;
    public final VoidCallback callback;

    public StoreCallback(final UserManager store, final VoidCallback.LoggingVoidCallback callback) {
        this.store = store;
        this.callback = callback;
    }

    @Override
    public final void dispatchSuccess(final Account value) {
        // only refresh the logged-in account when one is already present
        if (store.loginUser != null) {
            store.loginUser = value;
            // The cache may be absent; the login account is still replaced and the callback still
            // fires.
            if (store.userCache != null) {
                store.userCache.put(value.user, value);
            }
        }
        callback.onSuccess();
    }

    @Override
    public final void dispatchFailure(final Exception cause) {
        callback.onFailure(cause);
    }
}
