/*
 * Receives text on the main thread and stores it as the title of the SubscriptionView's
 * PlayerEntry, creating that entry first when absent. It then signals the wrapped callback; errors
 * are forwarded unchanged.
 */
package app.lang;

import app.render4.Callback;
import app.render4.VoidCallback;
import app.roster.PlayerEntry;
import app.roster.SubscriptionView;
import app.time.Session;

/**
 * Stores the received text on the lock state's entry.
 */
public final class TextSetCallback extends Callback.MainThreadCallback {

  public final SubscriptionView lockState;

  public final VoidCallback callback;

  public TextSetCallback(
      SubscriptionView lockState,
      VoidCallback.MainThreadVoidCallback callback) {
    this.lockState = lockState;
    this.callback = callback;
  }

  @Override public final void dispatchSuccess(
      Object result) {
    // The result must be a String; any other type fails this cast before anything is stored.
    String text = (String) result;
    if (lockState.secondary == null) {
      lockState.secondary = PlayerEntry.create(
          lockState.key.getGame(), lockState.getLocale(), lockState.getName(), Session.current());
    }
    lockState.secondary.title = text;
    callback.onSuccess();
  }

  @Override public final void dispatchFailure(Exception error) {
    callback.onFailure(error);
  }

}
