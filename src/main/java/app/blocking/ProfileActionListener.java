/*
 * When a user is picked in a friend row's panel, walks from the row's listener to the friends
 * page's listener, the BlockedUserActionHandler, and opens a profile dialog for the user on that
 * presenter's session with a BlockedUserCloseListener attached.
 */
package app.blocking;

import account.UserId;
import app.account3.ProfileDialog;
import app.users.UserPanel;

public final class ProfileActionListener implements UserPanel.Listener {
    public final FriendRow.ProfilePresenter presenter;

    @Override
    public final void onUserSelected (UserId user) {
      FriendRow.FriendRowState rowState = ((FriendRowListener) this.presenter.callback).outer.listener;
      // A missing row or page listener means no dialog opens.
      if (rowState != null) {
        FriendsPage.FriendsListener pageListener = ((FriendsModelListener) ((LoaderCallbacks) rowState).loader.model.callback).outer.listener;
        if (pageListener != null) {
          BlockedUserActionHandler handler = (BlockedUserActionHandler) pageListener;
          ProfileDialog.showProfile(handler.presenter.session, user).closeListener = new BlockedUserCloseListener(handler);
        }
      }
    }

    public ProfileActionListener (FriendRow.ProfilePresenter presenter) {
      this.presenter = presenter;
    }
}
