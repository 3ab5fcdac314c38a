/*
 * Fills the details panel's games field from an asynchronous play count, or logs the error and
 * resets it to "-" on failure.
 */
package app.games;

import app.log2.Log2;
import app.render4.Callback;

/** 
  Receive the current play count.
  */
public final class PlayCountListener extends Callback.MainThreadCallback
{
  @Override public final void dispatchSuccess(Object o)
  {
    Long r = (Long) o;
    // A count of 3 with syncCount 10 shows "3/10".
    this.owner.games.setText(r + "/" + this.owner.room.roomState.settings.syncCount);
  }

  @Override public final void dispatchFailure(Exception e)
  {
    Log2.errorCause("Error retrieving play count.", e);
    this.owner.games.setText("-");
  }



  public PlayCountListener(GameDetailsView.GameDetailsViewImpl i) { this.owner = i; }

  public final GameDetailsView.GameDetailsViewImpl owner;
}
