/*
 * Binds the key named by the field's target to the KeyCode just captured, through setKeyMapping on
 * the shared settings.
 */
package app.options;

import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.keys.KeyCode;
import app.ui4.KeyBindingField;

public final class EventForwarderC implements KeyBindingField.KeyListener {

   public final KeyBindingField control;

   /**
    * The control's target must be a KeyBindingField.KeyTarget, or the cast throws
    * ClassCastException.
    */
   @Override
   public void onEvent(KeyCode keyCode) {
      ((ManagerSetImpl)SceneHost.SceneGlobals.gameService).firstPart.setKeyMapping(((KeyBindingField.KeyTarget)this.control.target).key(), keyCode);
   }

   public EventForwarderC(KeyBindingField control) {
      super();
      this.control = control;
   }
}
