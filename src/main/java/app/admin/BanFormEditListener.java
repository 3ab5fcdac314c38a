/*
 * Opens the ban editor when the edit button of a ban row is clicked. It goes from the page through
 * its OwnerSink to the BanPlugin, then takes the manager and ban from the row's list listener. It
 * opens a BanEditorPlugin whose results go to a BanListListener.
 */
package app.admin;

import account.Notification;
import app.admin.BanPlugin.BanFormListener;
import app.admin.BanPlugin.BanFormPage;
import app.daemon.ManagerSet;
import app.ui4.ActionButton;
import app.ui6.Layouts;

public final class BanFormEditListener implements ActionButton.Listener {
   public final BanFormPage owner;

   public BanFormEditListener(BanFormPage owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick() {
      BanFormListener listener = ((BanPlugin.OwnerSink)this.owner.listener).owner.listener;
      if (listener != null) {
         // A non-null listener must be a BanListEntryListener, or the cast throws. A null listener
         // makes the click do nothing.
         BanListScreen.BanListPresenter.BanListEntryListener entryListener = (BanListScreen.BanListPresenter.BanListEntryListener)listener;
         BanListListener listListener = new BanListListener(entryListener);
         ManagerSet controller = entryListener.presenter.manager;
         Notification ban = entryListener.plugin.data;
         BanEditorPlugin editor = new BanEditorPlugin(controller, ban);
         editor.listener = listListener;
         // The editor gets the plugin's current ban and reports back through listListener, which
         // wraps the same entry listener.
         Layouts.debugOverlay.show(editor);
      }

   }
}
