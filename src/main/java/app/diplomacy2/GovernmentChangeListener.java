/*
 * Applies a new population food level picked in the panel's menu to the game, then refreshes the
 * owning view.
 */
package app.diplomacy2;

import ai.AiHost;
import app.menu3.MenuPanel;
import app.model3.ZoomLevel;

public final class GovernmentChangeListener implements MenuPanel.MenuListener {
   public final FoodPanel panel;
   public final AiHost game;
   public final FoodPanel.Callback listener;

   public GovernmentChangeListener(
      FoodPanel panel,
      AiHost game,
      RefreshListenerTwo listener
   ) {
      this.panel = panel;
      this.game = game;
      this.listener = listener;
   }

   @Override
   public final void onSelect() {
      int change = panel.populationList.indexOfSelected();
      // Skips an empty selection, a missing rules unit, or a pick equal to the current level, so
      // picking the current level again applies nothing.
      if (change >= 0 && game.getRules() != null && change != game.getRules().bonusStat.ordinal()) {
         game.getCallback().addListener(ZoomLevel.all[panel.populationList.indexOfSelected()]);
         game.getCallback().apply();
         ((RefreshListenerTwo) listener).owner.refresh();
      }
   }

}
