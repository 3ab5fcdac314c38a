package app.account;

import app.menu3.Dropdown;
import windows.Popup;

/**
 * Close button action that dismisses the update notice popup.
 */
public final class UpdateNoticeCloseTask extends Dropdown.ToggleAdapter {
   public final Popup popup;

   public UpdateNoticeCloseTask(Popup popup) {
      this.popup = popup;
   }

   @Override
   public final void onActivate() {
      this.popup.dismiss();
   }
}
