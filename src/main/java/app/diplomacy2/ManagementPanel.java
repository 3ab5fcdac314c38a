/*
 * Stacks a ballot panel above an info panel and shows one of them, depending on the world's route
 * slot state. refresh shows the ballot panel only when the slots are not active and canStart
 * returns true; otherwise it shows the info panel.
 */
package app.diplomacy2;

import ai.AiHost;
import app.ballot.BallotPanel;
import app.battle.BattleScreen.ScreenHost;
import app.layout2.WeightedLinearLayout;
import app.model3.RouteSet;
import app.render3.MapScreen;
import app.ui4.InfoPanel;
import app.ui9.VisibilityState;
import ui.layout.Orientation;

public final class ManagementPanel extends WeightedLinearLayout {

      public final AiHost game;
      public final BallotPanel ballotPanel;
      public final InfoPanel infoPanel;

      public ManagementPanel(AiHost game, ScreenHost host, MapScreen map) {
         super(Orientation.VERTICAL, 4);
         this.game = game;
         this.ballotPanel = new BallotPanel(game, host, map, false);
         this.addLastChild(this.ballotPanel, true);
         this.infoPanel = new InfoPanel();
         this.addLastChild(this.infoPanel, true);
         this.refresh();
      }

      public final void refresh() {
         AiHost h = this.game;
         RouteSet state = h.getWorld().board.slots;
         if (!state.isActive(h.getWorld()) && state.canStart(h.getWorld(), false)) {
            this.ballotPanel.setVisibility(VisibilityState.VISIBLE);
            this.ballotPanel.refreshSummary();
            this.infoPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
         } else {
            this.ballotPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
            // The summary is refreshed in both branches, so the hidden ballot panel is already
            // current when it is next shown.
            this.ballotPanel.refreshSummary();
            this.infoPanel.setVisibility(VisibilityState.VISIBLE);
         }
      }
   }
