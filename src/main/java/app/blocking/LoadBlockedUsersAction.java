/*
 * Blocked-button action: on deactivate it shows a please-wait panel and asks the bond manager
 * behind the target's friend cache for its records. The nested callback turns each record into its
 * target id and fetches those users, passing the result to BlockedUsersLoadedCallback; the
 * progress panel travels along and is dismissed by whichever callback ends the chain.
 */
package app.blocking;

import account.UserId;
import app.render4.Callback;
import app.render4.RenderThreadCheck;
import app.contact2.ContactRecord;
import app.daemon.ManagerSetImpl;
import app.friends.FriendCache;
import app.friends.BondManager;
import app.menu3.Dropdown;
import app.ui6.ErrorDialogs;
import app.ids.IdCache;

/**
 * Loads the list of blocked users.
 */
public final class LoadBlockedUsersAction extends Dropdown.ToggleAdapter {
    public final BlockingScreen.BlockingPresenter presenter;

    public LoadBlockedUsersAction (BlockingScreen.BlockingPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public final void onDeactivate () {
      ErrorDialogs.LabelPanel progress = androidx.activity.result.ScreenHelpers.showPleaseWait("loading[i18n]: loading", new StringBuilder(), "...", false);
      BlockingScreen.BlockingPresenter owner = this.presenter;
      // Reads the presenter's session and target, so setSession must have run before the button is
      // used.
      FriendCache cache = ((ManagerSetImpl) owner.session).network.friends.getFriendCache(owner.target);
      LoadBlockedUsersCallback callback = new LoadBlockedUsersCallback(this, progress);
      // The render-thread check runs before the request goes out.
      RenderThreadCheck.check();
      BondManager service = (BondManager) cache.base;
      Boolean includeAll = Boolean.FALSE;
      service.requestFriends(callback, cache.userId, null, includeAll);
    }

    /**
     * Resolves the blocked ids into users and shows them.
     */
    public static final class LoadBlockedUsersCallback extends Callback {
      /**
       * Action that made this request; BlockedUsersLoadedCallback and UnblockActionListener reach
       * the presenter through it.
       */
      public final LoadBlockedUsersAction outer;
      public final ErrorDialogs.LabelPanel progress;

      public LoadBlockedUsersCallback (LoadBlockedUsersAction outer, ErrorDialogs.LabelPanel progress) {
        this.outer = outer;
        this.progress = progress;
      }

      @Override
      public final void onFailure (Exception e) {
        this.progress.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
      }

      @Override
      public final void onSuccess (Object o) {
        IdCache result = (IdCache) o;
        // The list size is a long and is narrowed to int for the array. Example: a size of 3 fills
        // ids[0], ids[1] and ids[2] with each record's target, then the loop breaks.
        UserId[] ids = new UserId[(int) (long) result.list.size];
        int i = 0;
        while (true) {
          long index = i;
          if (index >= result.list.size) {
            break;
          }
          ids[i] = ((ContactRecord) result.get(index)).getTarget();
          i++;
        }
        ((ManagerSetImpl) this.outer.presenter.session).network.userManager.fetchAllArray(new BlockedUsersLoadedCallback(this), ids);
      }
    }
}
