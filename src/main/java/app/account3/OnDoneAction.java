/*
 * When the toggle deactivates, passes the ClanRoleScreen's current selection to that screen's
 * callback, and does nothing if no callback is set.
 */
package app.account3;

import app.menu3.Dropdown.ToggleAdapter;

public final class OnDoneAction extends ToggleAdapter {
   public final ClanRoleRelay source;

   @Override
   public final void onDeactivate() {
      // The constructor accepts only a ListenerRelay, so this cast always holds.
      ClanRoleScreen screen = ((ListenerRelay)this.source).service;
      ClanRoleCallback callback = screen.callback;
      if(callback != null) {
         callback.onResult(screen.getSelection());
      }

   }

   public OnDoneAction(ListenerRelay source) {
      this.source = source;
   }
}
