/*
 * The Close button action, which hides the update notice popup it was created with when the button
 * deactivates.
 */
package app.account;

import app.menu3.Dropdown;
import ui.menu.ScrollPanel;

public final class UpdateNoticeCloseTask extends Dropdown.ToggleAdapter {
   public final ScrollPanel popup;

   public UpdateNoticeCloseTask(ScrollPanel popup) {
      this.popup = popup;
   }

   @Override
   public final void onDeactivate() {
      this.popup.hide();
   }
}
