/*
 * Handles the result of the account write started by ProfileSaveListener. On success it writes the
 * edited series next and hands the chain on to PermissionSyncCallback. On failure it closes the
 * wait panel and shows the error. The static onUpdateSuccess is the shared last step of the whole
 * save chain.
 */
package app.account3;

import account.UserSeries;
import app.daemon.ManagerSetImpl;
import app.remote.session.SessionListener;
import app.render4.VoidCallback;
import app.session3.CacheReleaseTask;
import app.ui6.ErrorDialogs;
import markup.Translations;

public final class AccountUpdateCallback extends VoidCallback.MainThreadVoidCallback {
  public final ProfileSaveListener saveListener;
  public final UserSeries series;
  public final ErrorDialogs.LabelPanel panel;

  /**
   * Closes the wait panel and posts the status message. It refreshes the profile content only when
   * the screen has an update callback, and hides the edit dialog last.
   */
  public static void onUpdateSuccess(AccountUpdateCallback callback) {
    callback.panel.dismiss();
    var listener = callback.saveListener;
    ((ManagerSetImpl) listener.editor.user).getStatus().showMessage(Translations.translate("AccountUpdated[i18n]: Account Updated"));
    var editor = listener.editor;
    var updateListener = ((ProfileDataHolder) editor.listener).screen.callback;
    if (updateListener != null) {
      ((ProfileRefreshHandler) updateListener).outer.content.refresh();
    }
    editor.editDialog.hide();
  }

  public AccountUpdateCallback(ProfileSaveListener saveListener, UserSeries series, ErrorDialogs.LabelPanel panel) {
    this.saveListener = saveListener;
    this.series = series;
    this.panel = panel;
  }

  @Override
  public final void dispatchFailure(Exception e) {
    panel.dismiss();
    ErrorDialogs.showErrorPopup(e, null);
  }

  @Override
  public final void dispatchSuccess() {
    // The same panel reaches the later steps through PermissionSyncCallback, so it stays open
    // until the chain finishes or fails.
    var users = ((ManagerSetImpl) saveListener.editor.user).network.userManager;
    var callback = new PermissionSyncCallback(this);
    var updatedSeries = series;
    ((SessionListener) users.delegate).addContact(new CacheReleaseTask(users, updatedSeries, callback), updatedSeries);
  }

}
