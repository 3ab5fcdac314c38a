/*
 * Sets the rename dialog's costKnown flag when the text field's action fires.
 */
package ui;

import app.menu3.TextField;

public final class

PanelCloseListener extends TextField.ActionAdapter {
   public final RenameNationDialog dialog;

   public PanelCloseListener(RenameNationDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onActivate() {
      this.dialog.costKnown = true;
   }
}
