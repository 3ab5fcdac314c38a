/*
 * Applies a pending value once the operation succeeds: it makes sure the SubscriptionView has a
 * PlayerEntry and stores pendValue as the entry's subtitle. It then assigns the LangModule's own
 * principal as user and reports success to the wrapped callback. Failures pass straight to that
 * callback.
 */
package app.lang;

import account.UserId;
import app.error.UncheckedException;
import app.locale.SupportedLocale;
import app.render4.VoidCallback;
import app.roster.PlayerEntry;
import app.roster.SubscriptionView;
import app.time.Session;

/**
 * Stores a pending value on the lock state's entry.
 */
public final class PendValTask extends VoidCallback.MainThreadVoidCallback {

  public final DomainCache presenter;

  public final SubscriptionView lockState;

  public final String pendValue;

  public final VoidCallback callback;

  public PendValTask(
      DomainCache presenter,
      SubscriptionView lockState,
      String pendValue,
      VoidCallback.MainThreadVoidCallback callback) {
    this.presenter = presenter;
    this.lockState = lockState;
    this.pendValue = pendValue;
    this.callback = callback;
  }

  @Override public final void dispatchSuccess() {
    // Created lazily from the view's game, locale, name and the current session.
    if (lockState.secondary == null) {
      lockState.secondary = PlayerEntry.create(
          lockState.key.getGame(), lockState.getLocale(), lockState.getName(), Session.current());
    }
    PlayerEntry entry = lockState.secondary;
    SupportedLocale locale = entry.key.getProfile();
    // A null pendValue is accepted even for the default locale, so clearing the value never throws
    // here.
    if (locale == null && pendValue != null) {
      throw new UncheckedException("Default locale ('null') cannot have a PendVal.");
    }
    entry.subtitle = pendValue;
    UserId principal = ((LangModule) presenter.base).getPrincipal();

    lockState.setUser(principal);

    callback.onSuccess();
  }

  @Override public final void dispatchFailure(Exception error) {
    callback.onFailure(error);
  }
}
