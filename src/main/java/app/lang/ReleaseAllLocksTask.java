/*
 * After a successful release, drops each given SubscriptionView's key from the cache's
 * entriesByRef map and then signals the wrapped callback; on failure the cache is left untouched
 * and the error is forwarded.
 */
package app.lang;

import app.render4.VoidCallback;
import app.roster.SubscriptionView;

/**
 * Removes the given lock states from the cache.
 */
public final class ReleaseAllLocksTask extends VoidCallback.MainThreadVoidCallback {

  public final DomainCache presenter;

  public final SubscriptionView[] lockStates;

  public final VoidCallback callback;

  public ReleaseAllLocksTask(
      DomainCache presenter,
      SubscriptionView[] lockStates,
      VoidCallback.MainThreadVoidCallback callback) {
    this.presenter = presenter;
    this.lockStates = lockStates;
    this.callback = callback;
  }

  @Override public final void dispatchSuccess() {
    // The array length is read once; an empty array just signals success.
    for (int i = 0, n = lockStates.length; i < n; i++) {
      presenter.entriesByRef.remove(lockStates[i].key);
    }
    callback.onSuccess();
  }

  @Override public final void dispatchFailure(Exception error) {
    callback.onFailure(error);
  }

}
