/*
 * When the dropdown deactivates with a bulletin chosen, applies it as the game's filter and
 * reports it to the listener.
 */
package app.diplomacy2;

import ai.AiHost;
import app.menu3.Dropdown;

public final class ResearchSelectionAction extends Dropdown.ToggleAdapter {
   public final BulletinDetailPanel panel;
   public final AiHost game;
   public final BulletinDetailPanel.Callback listener;

   public ResearchSelectionAction(
      BulletinDetailPanel panel,
      AiHost game,
      BulletinDetailPanel.Callback listener
   ) {
      this.panel = panel;
      this.game = game;
      this.listener = listener;
   }

   @Override
   public final void onDeactivate() {
      // With no bulletin, only the panel refresh below runs.
      if (panel.bulletin != null) {
         game.getCallback().setFilter(panel.bulletin);
         game.getCallback().apply();
         listener.onSelect(panel.bulletin);
      }
      panel.refresh();
   }

}
