/*
 * When a civil level is chosen in the policy panel, queues it on the host callback through
 * addListenerOnce, applies it, and refreshes the owning panel through the RefreshListener. Nothing
 * happens when no entry is selected, when there are no rules, or when the choice equals the
 * current primaryStat.
 */
package app.diplomacy2;

import ai.AiHost;
import app.menu3.MenuPanel;
import app.model3.ZoomLevel;

public final class FirstChoiceListener implements MenuPanel.MenuListener {

      public final PolicyPanel source;
      public final AiHost game;
      public final PolicyPanel.ChangeListener target;

      public FirstChoiceListener(PolicyPanel panel, AiHost game, RefreshListener owner) {
         this.source = panel;
         this.game = game;
         this.target = owner;
      }

      @Override
      public final void onSelect() {
         int selected = this.source.civilLevels.indexOfSelected();
         if (selected >= 0 && this.game.getRules() != null && selected != this.game.getRules().primaryStat.ordinal()) {
            this.game.getCallback().addListenerOnce(ZoomLevel.all[this.source.civilLevels.indexOfSelected()]);
            this.game.getCallback().apply();
            ((RefreshListener)this.target).owner.refresh();
         }
      }
   }
