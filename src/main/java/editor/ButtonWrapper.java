/*
 * Keeps a dropdown made by the map editor tab and forwards enabled-state changes to it, so callers
 * can toggle a button after adding it.
 */
package editor;

import app.menu3.Dropdown;
import app.ui9.EnabledState;

public final class ButtonWrapper {

   public final Dropdown button;

   public ButtonWrapper(final Dropdown button) {
      super();
      this.button = button;
   }

   public final void setEnabledState(final EnabledState state) {
      this.button.setEnabledState(state);
   }
}
