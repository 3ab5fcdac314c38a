/*
 * Completes a single-account load started by UserManager.getUserCached. A loaded account is merged
 * into the user cache, then every callback queued for the requested id is taken out and given the
 * account, or the failure.
 */
package app.session3;

import account.Account;
import account.UserId;
import app.cache.TimedCache;
import app.render4.Callback;
import app.store2.ObjectList;

public final class UserLoadCallback extends Callback.MainThreadCallback {

    public final UserManager manager;
    public final UserId userId;

    public UserLoadCallback(UserId userId, UserManager manager) {
        super();
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public final void dispatchSuccess(Object result) {
        Account account = (Account) result;
        if (account != null) {
            TimedCache<UserId, Account> cache = manager.userCache;
            if (cache != null) {
                // When an instance is already cached, it is updated in place and kept, so holders
                // of that object see the new data, and its stale mark in pendingUserIds is
                // cleared.
                Account cached = cache.get(account.user);
                if (cached != null) {
                    cached.copyFrom(account);
                    manager.pendingUserIds.remove(account.user);
                    account = cached;
                }
                manager.userCache.put(account.user, account);
            }
        }

        ObjectList<Callback<Account>> callbacks;
        // Removing the queue under cacheLock pairs with the check-and-add in getUserCached, so
        // later requests start a new load; the callbacks themselves run outside the lock.
        synchronized (manager.cacheLock) {
            callbacks = manager.pendingAccountCallbacks.remove(userId);
        }
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size; i++) {
                callbacks.get(i).onSuccess(account);
            }
        }
    }

    @Override
    public final void dispatchFailure(Exception exception) {
        ObjectList<Callback<Account>> callbacks;
        synchronized (manager.cacheLock) {
            callbacks = manager.pendingAccountCallbacks.remove(userId);
        }
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size; i++) {
                callbacks.get(i).onFailure(exception);
            }
        }
    }
}
