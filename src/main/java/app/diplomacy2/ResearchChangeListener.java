/*
 * On a spend slider change, sends the slider position to the game callback and applies it. It then
 * refreshes the owner, then this panel.
 */
package app.diplomacy2;

import ai.AiHost;
import app.widget2.Refreshable;

public final class ResearchChangeListener implements Refreshable {

   public final ResearchPanel panel;
   public final AiHost game;
   public final ResearchPanel.ResearchPanelListener listener;

   public ResearchChangeListener(
         ResearchPanel panel,
         AiHost game,
         ResearchPanelOwner listener
   ) {
      this.panel = panel;
      this.game = game;
      this.listener = listener;
   }

   @Override
   public final void refresh() {
      // The index is set before apply, so the apply uses the new position.
      game.getCallback().setIndex(panel.spendSlider.position);
      game.getCallback().apply();
      ((ResearchPanelOwner) listener).owner.refresh();
      panel.refresh();
   }
}
