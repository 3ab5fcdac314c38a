/*
 * Main-thread callback for the list of requests to join a team. It enables the join dropdown only
 * when the returned IdCache's list is empty. A non-empty list leaves the dropdown unchanged, and a
 * failure is only logged.
 */
package app.account3;

import app.render4.Callback;
import app.ids.IdCache;
import app.log2.Log2;
import app.menu3.Dropdown;
import app.ui9.EnabledState;

public final class JoinTeamRequestCallback extends Callback.MainThreadCallback {
  public final Dropdown joinButton;

  public JoinTeamRequestCallback(Dropdown button) {
    this.joinButton = button;
  }

  @Override
  public final void dispatchFailure(Exception e) {
    Log2.errorCause("Error loading requests joining a team.", e);
  }

  @Override
  public final void dispatchSuccess(Object obj) {
    if (((IdCache) obj).list.size == 0L) {
      this.joinButton.setEnabledState(EnabledState.ENABLED);
    }
  }
}
