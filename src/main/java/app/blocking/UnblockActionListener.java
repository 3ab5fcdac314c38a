/*
 * Handles actions in the blocked users list. Removing a user shows a please-wait panel and sends a
 * flag request through the bond manager behind the target's friend cache; on success it selects
 * that user in the list and shows a User Unblocked status message, on failure it shows an error
 * popup. Opening a user shows their profile; closing it closes the list panel and dispatches the
 * screen callback's menu when one is set. Each path reaches the presenter through
 * loadedCallback.request.outer.
 */
package app.blocking;

import account.UserId;
import app.account3.FriendsListener;
import app.account3.ProfileDialog;
import app.rpc6.RpcInterface;
import app.account3.UserListView;
import app.render4.VoidCallback;
import app.render4.RenderThreadCheck;
import app.daemon.ManagerSetImpl;
import app.friends.FriendCache;
import app.friends.FlagCallback;
import app.friends.BondManager;
import app.ui6.ErrorDialogs;
import markup.Translations;

public final class UnblockActionListener implements UserListView.UserListListener {
          public UnblockActionListener (BlockedUsersLoadedCallback loadedCallback, UserListView listView) {
            this.loadedCallback = loadedCallback;
            this.listView = listView;
          }
          public final BlockedUsersLoadedCallback loadedCallback;
          public final UserListView listView;

          @Override
          public final void onRemoveAll () {
          }

          @Override
          public final void onRemoveUser (final UserId user) {
            // Final so the anonymous callback can dismiss the same panel on either outcome.
            final ErrorDialogs.LabelPanel progress = androidx.activity.result.ScreenHelpers.showPleaseWait("unblocking[i18n]: unblocking", new StringBuilder(), "...", false);
            BlockingScreen.BlockingPresenter owner = this.loadedCallback.request.outer.presenter;
            // The cache is keyed by the presenter's current target, as in the load that filled
            // this list.
            FriendCache cache = ((ManagerSetImpl) owner.session).network.friends.getFriendCache(owner.target);
            VoidCallback callback = new VoidCallback() {

              @Override
              public final void onFailure (Exception e1) {
                progress.dismiss();
                ErrorDialogs.showErrorPopup(e1, null);
              }

              @Override
              public final void onSuccess () {
                progress.dismiss();
                // Selects the unblocked user in this list's panel, then posts the status message
                // through the session.
                UnblockActionListener listener = UnblockActionListener.this;
                ((UserListView.UserListPanelBase) listener.listView.delegate).selectUser(user);
                ((ManagerSetImpl) listener.loadedCallback.request.outer.presenter.session).getStatus().showMessage(Translations.translate("UserUnblocked[i18n]: User Unblocked"));
              }
            };
            RenderThreadCheck.check();
            BondManager service = (BondManager) cache.base;
            // Same request shape as the remove choice in RemoveOrBlockDialogAction: the cache
            // owner's id and the user.
            FlagCallback request = new FlagCallback(cache, user, callback);
            ((RpcInterface) service.delegate).sendRequest(request, cache.userId, user);
          }

          @Override
          public final void onOpenUser (UserId user) {
            ProfileDialog.showProfile(this.loadedCallback.request.outer.presenter.session, user).closeListener = new ProfileDialog.Listener() {

              @Override
              public final void onClose() {
                // Closes the list panel, then follows the same path as BlockedUserCloseListener to
                // dispatch the screen callback's menu.
                UnblockActionListener listener = UnblockActionListener.this;
                ((UserListView.UserListPanelBase) listener.listView.delegate).close();
                BlockingScreen.BlockingScreenCallback screenCallback = ((BlockingScreen.ScreenCallback) listener.loadedCallback.request.outer.presenter.callback).outer.presenter;
                if (screenCallback != null) {
                  ((FriendsListener) screenCallback).menu.dispatchAction();
                }
              }
            };
          }
        }
