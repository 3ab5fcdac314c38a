/*
 * Stores a text menu so it can serve as a blocking screen's callback presenter.
 */
package app.account3;

import app.blocking.BlockingScreen;
import ui.menu.TextMenu;

public final class FriendsListener implements BlockingScreen.BlockingScreenCallback {
  public final TextMenu menu;

  public FriendsListener(TextMenu menu) {
    this.menu = menu;
  }
}
