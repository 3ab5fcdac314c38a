/*
 * On a menu action, clears the dialog's selected nation by passing null to setSelectedNation.
 */
package app.diplomacy2;

import ui.menu.MenuBase;

public final class ResetListener implements MenuBase.OnActionListener {

      public final GameScreen dialog;

      public ResetListener(GameScreen dialog) {
         this.dialog = dialog;
      }

      @Override
      public final void onAction() {
         this.dialog.setSelectedNation(null);
      }
   }
