/*
 * Handles a room picked from the open rooms view by opening a NewGameScreen for it on the
 * multiplayer menu reached through the view's callback.
 */
package app.games;

import game.room.GameRoom;
import app.gamesetup.DialogHandler;
import app.gamesetup.MultiplayerMenu;
import app.gamesetup.NewGameScreen;
import app.gamesetup.SetupReadyHandler;

/**
  Open the new game screen for a room chosen from the open rooms list.
  */
public final class OpenRoomsSelector implements OpenRoomsView.OpenRoomsViewBase.OpenRoomsHandler
{
  // State.

  public final OpenRoomsView openRooms;



  // Constructor.

  public OpenRoomsSelector(OpenRoomsView o) { openRooms = o; }



  public final void onRoomSelected(GameRoom room)
  {
    OpenRoomsView.OpenRoomsCallback cb = openRooms.callback;
    // While the view has no callback, a selection does nothing.
    if (null != cb)
    {
      MultiplayerMenu parent = ((DialogHandler) cb).owner.navigator;
      // The ready handler keeps the chosen room, and the new screen starts from that room's
      // roomState.
      SetupReadyHandler readyHandler = new SetupReadyHandler(room);
      NewGameScreen menu = 
        new NewGameScreen(parent, room.roomState, readyHandler);
      parent.openScreen(menu);
    }
  }
}
