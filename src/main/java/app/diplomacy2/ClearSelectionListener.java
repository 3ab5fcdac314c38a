/*
 * Menu action that clears the owning panel's chosen nation by setting its nation field to null.
 */
package app.diplomacy2;

import ui.menu.MenuBase;

public final class ClearSelectionListener implements MenuBase.OnActionListener {

   public final NationInfoPanel owner;

   public ClearSelectionListener(NationInfoPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void onAction() {
      owner.nation = null;
   }
}
