/*
 * When an upkeep level is chosen in the policy panel, removes it through the host callback's
 * removeLegacy, applies it, and refreshes the owning panel. Nothing happens without a selection or
 * rules, or when the choice equals the current legacyStatA.
 */
package app.diplomacy2;

import ai.AiHost;
import app.menu3.MenuPanel;
import app.model3.ZoomLevel;

public final class ThirdChoiceListener implements MenuPanel.MenuListener {

      public final PolicyPanel source;
      public final AiHost game;
      public final PolicyPanel.ChangeListener target;

      public ThirdChoiceListener(PolicyPanel panel, AiHost game, RefreshListener owner) {
         this.source = panel;
         this.game = game;
         this.target = owner;
      }

      @Override
      public final void onSelect() {
         int selected = this.source.upkeepLevels.indexOfSelected();
         if (selected >= 0 && this.game.getRules() != null && selected != this.game.getRules().legacyStatA.ordinal()) {
            this.game.getCallback().removeLegacy(ZoomLevel.all[this.source.upkeepLevels.indexOfSelected()]);
            this.game.getCallback().apply();
            ((RefreshListener)this.target).owner.refresh();
         }
      }
   }
