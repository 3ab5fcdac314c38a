/*
 * Passes each unit picked in an item picker straight to the listener's onNationSelected, with no
 * closing step or other side effect.
 */
package app.diplomacy2;

import app.battle.BattleScreen.UnitListener;
import app.model3.Unit;
import app.ui8.ItemPicker;

public final class SelectionForwarder implements ItemPicker.Callback {

      public final DiplomacyScreen.Listener listener;

      public SelectionForwarder(UnitListener listener) {
         this.listener = listener;
      }

      @Override
      public final void onSelected(Unit value) {
         ((UnitListener)this.listener).onNationSelected(value);
      }
   }
