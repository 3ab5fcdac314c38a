/*
 * When a military level is chosen in the policy panel, removes that level through the host
 * callback's removeListener, applies it, and refreshes the owning panel. It does nothing when no
 * entry is selected, when rules are missing, when the choice matches the current secondaryStat, or
 * when there is no callback.
 */
package app.diplomacy2;

import ai.AiHost;
import app.menu3.MenuPanel;
import app.model3.ZoomLevel;

public final class SecondChoiceListener implements MenuPanel.MenuListener {

      public final PolicyPanel source;
      public final AiHost game;
      public final PolicyPanel.ChangeListener target;

      public SecondChoiceListener(PolicyPanel panel, AiHost game, RefreshListener owner) {
         this.source = panel;
         this.game = game;
         this.target = owner;
      }

      @Override
      public final void onSelect() {
         int selected = this.source.militaryLevels.indexOfSelected();
         if (selected >= 0 && this.game.getRules() != null && selected != this.game.getRules().secondaryStat.ordinal() && this.game.getCallback() != null) {
            this.game.getCallback().removeListener(ZoomLevel.all[this.source.militaryLevels.indexOfSelected()]);
            this.game.getCallback().apply();
            ((RefreshListener)this.target).owner.refresh();
         }
      }
   }
