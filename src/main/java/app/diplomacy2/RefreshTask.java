/*
 * Closes the GameScreen dialog when its dropdown is deactivated and does nothing else.
 */
package app.diplomacy2;

import app.menu3.Dropdown;

public final class RefreshTask extends Dropdown.ToggleAdapter {

      public final GameScreen dialog;

      public RefreshTask(GameScreen dialog) {
         this.dialog = dialog;
      }

      @Override
      public final void onDeactivate() {
         this.dialog.close();
      }
   }
