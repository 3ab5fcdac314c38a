package app.options;

import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.game2.GameSettings;
import app.menu3.CheckBox;

/**
 * Mirrors the check box into settings.replayEnemyDiploWarNew; saveSettings runs only when the
 * stored value actually differs.
 */
public final class ToggleSyncU0 extends CheckBox.CheckListener {

   public final CheckBox checkBox;

   public ToggleSyncU0(CheckBox checkBox) {
      this.checkBox = checkBox;
   }

   @Override
   public void onCheck() {
      GameSettings settings = ((ManagerSetImpl)SceneHost.SceneGlobals.gameService).firstPart;
      boolean checked = this.checkBox.checked;
      if(checked != settings.replayEnemyDiploWarNew) {
         settings.replayEnemyDiploWarNew = checked;
         settings.saveSettings();
      }

   }
}
