package app.games;

import app.ui9.EnabledState;

/**
  Highlight the first entry of the room screen on refresh.
  */
public final class ListRefreshCallback implements RoomScreen.RoomScreenKind.Listener
{
  /**
   * Highlights the first row only when a host view is present.
   */
  public final void onRefresh()
  {
    // The host must be a RoomScreenHostImpl for the cast to succeed.
    RoomScreen.RoomScreenHost v = this.owner.host;
    if (null != v)
      ((RoomScreenHostImpl) v).owner.
        statusView.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
  }



  /**
   * Keeps the room screen whose host gets the highlight.
   */
  public ListRefreshCallback(RoomScreen o) { this.owner = o; }

  public final RoomScreen owner;
}
