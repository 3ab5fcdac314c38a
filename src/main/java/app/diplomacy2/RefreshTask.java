package app.diplomacy2;

import app.menu3.Dropdown;

/**
 * Closing action that only dismisses the dialog.
 */
public final class RefreshTask extends Dropdown.ToggleAdapter {

      public final MessageDialog dialog;

      public RefreshTask(MessageDialog dialog) {
         this.dialog = dialog;
      }

      @Override
      public final void onAction() {
         this.dialog.close();
      }
   }
