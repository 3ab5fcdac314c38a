/*
 * Friends-page listener that only carries the blocking presenter, so profile and close handlers
 * can reach its session and callback.
 */
package app.blocking;

public final class BlockedUserActionHandler implements FriendsPage.FriendsListener {
    public final BlockingScreen.BlockingPresenter presenter;

    public BlockedUserActionHandler (BlockingScreen.BlockingPresenter presenter) {
      this.presenter = presenter;
    }
}
