/*
 * On dropdown deactivation, sends the route option chosen in the leader panel's select button to
 * the host callback and applies it. It then disables both the select and issue buttons, so the
 * choice can't be sent again from the panel. The ballot achievement is recorded the first time,
 * while its count is still zero or less.
 */
package app.diplomacy2;

import ai.AiHost;
import app.game2.AchievementDefs;
import app.menu3.Dropdown;
import app.model3.RouteSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.ui9.EnabledState;

public final class ClearTradeTask extends Dropdown.ToggleAdapter {

      public final GameLeaderPanel panel;
      public final AiHost game;

      public ClearTradeTask(GameLeaderPanel panel, AiHost game) {
         this.panel = panel;
         this.game = game;
      }

      @Override
      public final void onDeactivate() {
         AiHost h = this.game;
         h.getCallback().setOption(RouteSet.Route.all[this.panel.selectButton.selectedIndex]);
         h.getCallback().apply();
         GameLeaderPanel p = this.panel;
         EnabledState disabled = EnabledState.DISABLED;
         p.selectButton.setEnabledState(disabled);
         p.issueButton.setEnabledState(disabled);
         if (((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).getCount(AchievementDefs.localBallotMake) <= 0L) {
            ((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).recordOnce(AchievementDefs.localBallotMake);
         }

      }
   }
