/*
 * Turns the dropdown's selected index into an event speed and stores it in the shared settings,
 * saving only when it changes.
 */
package app.options;

import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.game2.GameSettings;
import app.menu3.Dropdown2;

public final class FloatSyncG1 implements Dropdown2.DropdownListener {

   public final Dropdown2 dropdown;

   public FloatSyncG1(Dropdown2 dropdown) {
      this.dropdown = dropdown;
   }

   @Override
   public void onChange() {
      // index 0 maps to 0.5, each step adds 0.1
      float speed = (float)(this.dropdown.selectedIndex + 5) / 10.0F;
      GameSettings settings = ((ManagerSetImpl)SceneHost.SceneGlobals.gameService).firstPart;
      // Index 3 gives (3 + 5) / 10 = 0.8F; if eventSpeed already holds 0.8F, nothing is written or
      // saved.
      if(speed != settings.eventSpeed) {
         settings.eventSpeed = speed;
         settings.saveSettings();
      }

   }
}
