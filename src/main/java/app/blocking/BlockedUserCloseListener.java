/*
 * When a profile dialog opened from the blocked list closes, follows the owner's presenter back to
 * its screen and dispatches that screen callback's menu action.
 */
package app.blocking;

import app.account3.FriendsListener;
import app.account3.ProfileDialog;

/**
 * Closes the hosting dialog.
 */
public final class BlockedUserCloseListener implements ProfileDialog.Listener {
    public final BlockedUserActionHandler owner;

    public BlockedUserCloseListener (BlockedUserActionHandler owner) {
      this.owner = owner;
    }

    @Override
    public final void onClose () {
      // Assumes the presenter callback is the ScreenCallback installed by the BlockingScreen
      // constructor; any other type throws ClassCastException.
      BlockingScreen.BlockingScreenCallback screenCallback = ((BlockingScreen.ScreenCallback) this.owner.presenter.callback).outer.presenter;
      if (screenCallback != null) {
        ((FriendsListener) screenCallback).menu.dispatchAction();
      }
    }
}
