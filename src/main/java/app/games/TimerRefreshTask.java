package app.games;

import app.menu3.TextField;

/** 
  Forward activation to the room screen's refresh listener.
  */
public final class TimerRefreshTask extends TextField.ActionAdapter
{
  /**
   * The owner's listener must be a ListRefreshCallback, or this cast fails.
   */
  public @Override final void onActivate()
    { ((ListRefreshCallback) this.owner.listener).onRefresh(); }



  /**
   * Keeps the room screen whose listener gets the refresh.
   */
  public TimerRefreshTask(RoomScreen.RoomScreenImpl o) { this.owner = o; }

  public final RoomScreen.RoomScreenImpl owner;
}
