/*
 * Runs after the series write succeeds and sends two translation flags one after the other: the
 * app flag on the first topic session, then the web flag on the second. A flag is sent only when
 * its checkbox differs from the stored state, and an unchanged flag skips straight to the next
 * step. RoleRetryCallback and InfoRetryCallback continue the chain after each send, and
 * onUpdateSuccess ends it.
 */
package app.account3;

import app.daemon.ManagerSetImpl;
import app.lang.LangModule;
import app.render4.VoidCallback;
import app.roster.TopicId;
import app.rpc3.RemoteService;
import app.ui6.ErrorDialogs;

public final class PermissionSyncCallback extends VoidCallback.MainThreadVoidCallback {
  public final AccountUpdateCallback outer;

  public PermissionSyncCallback(AccountUpdateCallback outer) {
    this.outer = outer;
  }

  @Override
  public final void dispatchFailure(Exception e) {
    outer.panel.dismiss();
    ErrorDialogs.showErrorPopup(e, null);
  }

  @Override
  public final void dispatchSuccess() {
    var update = outer;
    var editor = update.saveListener.editor;
    boolean checked = editor.appTranslateRow.checked;
    // The stored state counts as checked only when it is present and inactive. For example, a
    // checked row with a null state compares against false, so the flag is sent as false. A
    // checked row with an inactive state matches and is skipped.
    var state = editor.appTranslateState;
    // Only send when the checkbox differs from the stored state
    if (checked != (state != null && !state.active)) {
      var session = ((ManagerSetImpl) editor.user).network.topicSessions.getOrCreateSession(TopicId.FIRST_TOPIC);
      var callback = new RoleRetryCallback(this);
      var current = update.saveListener.editor;
      var profileData = current.profile.user;
      boolean flag = !current.appTranslateRow.checked;
      ((RemoteService) ((LangModule) session.base).delegate).sendWithFlag(callback, session.domainKey, profileData, flag);
    }
    else {
      syncPermissionFlag();
    }
  }

  public final void syncPermissionFlag() {
    var update = outer;
    var editor = update.saveListener.editor;
    boolean checked = editor.webTranslateRow.checked;
    var state = editor.webTranslateState;
    if (checked != (state != null && !state.active)) {
      var session = ((ManagerSetImpl) editor.user).network.topicSessions.getOrCreateSession(TopicId.SECOND_TOPIC);
      var callback = new InfoRetryCallback(this);
      var current = update.saveListener.editor;
      var profileData = current.profile.user;
      boolean flag = !current.webTranslateRow.checked;
      ((RemoteService) ((LangModule) session.base).delegate).sendWithFlag(callback, session.domainKey, profileData, flag);
    }
    else {
      AccountUpdateCallback.onUpdateSuccess(update);
    }
  }

}
