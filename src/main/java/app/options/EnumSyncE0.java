/*
 * Copies the menu panel's selected TriStateChoice into the shared settings' handicap field and
 * calls saveSettings only when the choice differs from the stored one.
 */
package app.options;

import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.game2.GameSettings;
import app.locale.TriStateChoice;
import app.menu3.MenuPanel;

public final class EnumSyncE0 implements MenuPanel.MenuListener {

   public final MenuPanel panel;

   public EnumSyncE0(MenuPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onSelect() {
      GameSettings settings = ((ManagerSetImpl)SceneHost.SceneGlobals.gameService).firstPart;
      // The selected index must lie within TriStateChoice.all, or the lookup throws.
      TriStateChoice choice = TriStateChoice.all[this.panel.indexOfSelected()];
      if(choice != settings.handicap) {
         settings.handicap = choice;
         settings.saveSettings();
      }

   }
}
