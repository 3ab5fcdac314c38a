/*
 * On success, removes every given SubscriptionView's key from the cache's entriesByRef map before
 * calling the wrapped callback's onSuccess. Failures are forwarded without changing the cache.
 */
package app.lang;

import app.render4.VoidCallback;
import app.roster.SubscriptionView;

/**
 * Removes the given lock states from the cache.
 */
public final class ReleaseLocksTask extends VoidCallback.MainThreadVoidCallback {

  public final DomainCache presenter;

  public final SubscriptionView[] lockStates;

  public final VoidCallback callback;

  public ReleaseLocksTask(
      DomainCache presenter,
      SubscriptionView[] lockStates,
      VoidCallback.MainThreadVoidCallback callback) {
    this.presenter = presenter;
    this.lockStates = lockStates;
    this.callback = callback;
  }

  @Override public final void dispatchSuccess() {
    for (var i = 0; i < lockStates.length; i++) {
      presenter.entriesByRef.remove(lockStates[i].key);
    }
    // Reached only after all keys are removed, so the callback sees the cache already updated.
    callback.onSuccess();
  }

  @Override public final void dispatchFailure(Exception error) {
    callback.onFailure(error);
  }

}
