package app.diplomacy2;

import app.ui8.BaseScreen;

/**
 * Clears the owner's selected nation when called.
 */
public final class ClearSelectionListener implements BaseScreen.Callback {

   public final NationInfoPanel owner;

   public ClearSelectionListener(NationInfoPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void onClear() {
      owner.nation = null;
   }
}
