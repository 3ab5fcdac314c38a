package app.admin;

import app.admin.BanEditorPlugin.BanEditorListener;
import app.admin.BanEditorPlugin.BanEditorWindow.BanEditorActions;
import app.admin.BanEditorPlugin.BanEditorWindow.BanEditorActions.ApplyCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;

/**
 * Second step of applying a new ban: completes after the ban is stored against its freshly created
 * target.
 */
public final class ApplyCallbackAdapter extends MainThreadVoidCallback {
   public final ApplyCallback callback;

   public ApplyCallbackAdapter(ApplyCallback var1) {
      this.callback = var1;
   }

   @Override
   public final void dispatchFailure(Exception var1) {
      ApplyCallback var10000 = this.callback;
      var10000.panel.dismiss();
      ErrorDialogs.showErrorPopup(var1, null);
      // On failure the panel is closed and Apply is enabled again so the user can retry.
      var10000.actions.window.menu.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
   }

   @Override
   public final void dispatchSuccess() {
      ApplyCallback var10000 = this.callback;
      var10000.panel.dismiss();
      BanEditorActions var1 = var10000.actions;
      // The owner listener is optional; a null listener only skips the change notification.
      BanEditorListener var2 = ((OwnerHolder)var1.window.listener).owner.listener;
      if (var2 != null) {
         var2.onChanged(var10000.notification);
      }

      var1.window.menu.dispatchAction();
   }
}
