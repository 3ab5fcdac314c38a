package app.admin;

import account.Notification;
import app.admin.BanPlugin.BanFormListener;
import app.admin.BanPlugin.BanFormPage;
import app.daemon.ManagerSet;
import app.ui4.ActionButton;
import app.ui6.Layouts;

/**
 * When the form's input field is submitted, opens a ban editor for the notification held by the
 * plugin.
 */
public final class BanFormEditListener implements ActionButton.Listener {
   public final BanFormPage owner;

   public BanFormEditListener(BanFormPage var1) {
      this.owner = var1;
   }

   @Override
   public final void onClick() {
      BanFormListener var1 = ((BanPlugin.OwnerSink)this.owner.listener).owner.listener;
      // With no listener on the plugin, submitting does nothing.
      if (var1 != null) {
         // This cast assumes the listener was set by the ban list window; any other kind of
         // listener throws.
         BanListScreen.BanListPresenter.BanListEntryListener var5 = (BanListScreen.BanListPresenter.BanListEntryListener)var1;
         BanListListener var2 = new BanListListener(var5);
         ManagerSet var3 = var5.presenter.manager;
         Notification var6 = var5.plugin.data;
         BanEditorPlugin var4 = new BanEditorPlugin(var3, var6);
         // The list listener is attached so the list hears when the ban is changed or deleted.
         var4.listener = var2;
         Layouts.debugOverlay.show(var4);
      }

   }
}
