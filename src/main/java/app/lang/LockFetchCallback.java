/*
 * Handles a lock fetch reply: the returned UserId is compared with the principal of the LangModule
 * behind the DomainCache. Only on a match is the SubscriptionView's user set and its PlayerEntry's
 * lastSeen stamped. Success and failure both refresh the cache's lastSync.
 */
package app.lang;

import account.UserId;
import app.error.UncheckedException;
import app.log2.Log2;
import app.render4.Callback;
import app.roster.PlayerEntry;
import app.roster.SubscriptionView;
import app.time.Session;

/**
 * Handles the result of fetching a lock.
 */
public final class LockFetchCallback extends Callback.MainThreadCallback {

  public final DomainCache presenter;

  public final SubscriptionView lockState;

  public LockFetchCallback(
      DomainCache presenter,
      SubscriptionView lockState) {
    this.presenter = presenter;
    this.lockState = lockState;
  }

  @Override public final void dispatchSuccess(
      Object result) {
    UserId principal = (UserId) result;
    presenter.lastSync = Session.now();
    var credentials = (LangModule) presenter.base;
    /* Do we own it? */
    if (credentials.getPrincipal() != null &&
        credentials.getPrincipal().equals(principal)) {
      lockState.setUser(principal);
      // Taken before the entry is created or initialised, then written into lastSeen at the end.
      long lockTime = Session.now();
      if (lockState.secondary == null) {
        lockState.secondary = PlayerEntry.create(
            lockState.key.getGame(), lockState.getLocale(), lockState.getName(), Session.current());
      }
      PlayerEntry entry = lockState.secondary;
      if (entry.lastSeen == null) {
        Session session = Session.current();
        // A null profile marks the default locale, which cannot be stamped; setUser has already
        // run when this throws.
        if (entry.key.getProfile() == null) {
          throw new UncheckedException("Default locale ('null') cannot be locked.");
        }
        entry.lastSeen = session;
      }
      lockState.secondary.lastSeen.setMillis(lockTime);
    }
  }

  @Override public final void dispatchFailure(Exception error) {
    Log2.errorCause("Error retrieving lock.", error);
    // Refreshed on failure as well, so a failed fetch still updates the last sync time.
    presenter.lastSync = Session.now();
  }

}
