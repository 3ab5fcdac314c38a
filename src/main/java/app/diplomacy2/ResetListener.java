package app.diplomacy2;

import app.ui8.BaseScreen;

/**
 * Clears the dialog's selected nation when it is reset.
 */
public final class ResetListener implements BaseScreen.ResetAction {

      public final GameScreen dialog;

      public ResetListener(GameScreen dialog) {
         this.dialog = dialog;
      }

      @Override
      public final void onReset() {
         this.dialog.setSelectedNation(null);
      }
   }
