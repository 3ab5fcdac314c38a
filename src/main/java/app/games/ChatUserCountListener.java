/*
 * Fills the details panel's players field with the chat user count, or logs the error and shows
 * "-" when the request fails.
 */
package app.games;

import app.log2.Log2;
import app.render4.Callback;

/** 
  Count chat room users.
  */
public final class ChatUserCountListener extends Callback.MainThreadCallback
{
  @Override public final void dispatchSuccess(Object o)
  {
    Long r = (Long) o;
    // A count of 12 shows as "12".
    this.owner.players.setText(String.valueOf(r));
  }

  @Override public final void dispatchFailure(Exception e)
  {
    Log2.errorCause("Error retrieving chat user count.", e);
    this.owner.players.setText("-");
  }



  public ChatUserCountListener(GameDetailsView.GameDetailsViewImpl i) { this.owner = i; }

  public final GameDetailsView.GameDetailsViewImpl owner;
}
