/*
 * Runs on the main thread as the final step of applying a ban that first needed a target. It reads
 * its panel, menu and ban through the ApplyCallback it wraps, and handles failure and success the
 * same way ApplyUpdateCallback does.
 */
package app.admin;

import app.admin.BanEditorPlugin.BanEditorListener;
import app.admin.BanEditorPlugin.BanEditorWindow.BanEditorActions;
import app.admin.BanEditorPlugin.BanEditorWindow.BanEditorActions.ApplyCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;

public final class ApplyCallbackAdapter extends MainThreadVoidCallback {
   public final ApplyCallback callback;

   public ApplyCallbackAdapter(ApplyCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void dispatchFailure(Exception error) {
      ApplyCallback callback = this.callback;
      callback.panel.dismiss();
      ErrorDialogs.showErrorPopup(error, null);
      // Apply was disabled when the request started, so a failure turns it back on, highlighted,
      // so that it can be retried.
      callback.actions.window.menu.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
   }

   @Override
   public final void dispatchSuccess() {
      ApplyCallback callback = this.callback;
      callback.panel.dismiss();
      BanEditorActions actions = callback.actions;
      // The window's listener is the OwnerHolder made by BanEditorPlugin, and it leads to the
      // plugin's listener field. That field is null until a caller assigns it.
      BanEditorListener listener = ((OwnerHolder)actions.window.listener).owner.listener;
      if (listener != null) {
         listener.onChanged(callback.notification);
      }

      // Runs only after the listener has seen the updated ban.
      actions.window.menu.dispatchAction();
   }
}
