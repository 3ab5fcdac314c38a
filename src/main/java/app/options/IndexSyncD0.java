/*
 * Maps the dropdown's selected index to an AiDifficulty, or to null, and stores it in the shared
 * settings, saving only on change.
 */
package app.options;

import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import game.ai.AiDifficulty;
import app.game2.GameSettings;
import app.menu3.Dropdown2;

public final class IndexSyncD0 implements Dropdown2.DropdownListener {

   public final Dropdown2 dropdown;

   public IndexSyncD0(Dropdown2 dropdown) {
      this.dropdown = dropdown;
   }

   @Override
   public void onChange() {
      GameSettings settings = ((ManagerSetImpl)SceneHost.SceneGlobals.gameService).firstPart;
      int index = this.dropdown.selectedIndex;
      AiDifficulty difficulty = null;
      // index 0 stands for "no difficulty"
      if(index >= 1) {
         // Index k selects VALUES[k - 1]; for example, index 2 selects VALUES[1].
         difficulty = AiDifficulty.VALUES[index - 1];
      }

      // Null and any difficulty compare unequal, so moving to or from index 0 always triggers a
      // save.
      if(difficulty != settings.aiDifficulty) {
         settings.aiDifficulty = difficulty;
         settings.saveSettings();
      }

   }
}
