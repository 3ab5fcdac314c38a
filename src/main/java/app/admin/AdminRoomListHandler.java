package app.admin;

import app.games.RoomListPage;

/**
 * Room list handler of the admin menu: keeps the menu, whose close listener shuts the admin window
 * when a game from the list is opened.
 */
public class AdminRoomListHandler implements RoomListPage.RoomListHandler {
  public final AdminScreen.AdminMenuView parent;

  public AdminRoomListHandler(final AdminScreen.AdminMenuView parent) {
    this.parent = parent;
  }
}
