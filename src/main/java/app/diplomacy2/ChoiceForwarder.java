/*
 * Passes a unit picked in an item picker to the stored listener, then closes the owning
 * GameScreen, so one pick both reports the choice and dismisses the dialog.
 */
package app.diplomacy2;

import app.battle.BattleScreen.UnitCallback;
import app.model3.Unit;
import app.ui8.ItemPicker;

public final class ChoiceForwarder implements ItemPicker.Callback {

      public final GameScreen owner;
      public final GameScreen.NationListener listener;

      public ChoiceForwarder(GameScreen dialog, UnitCallback listener) {
         this.owner = dialog;
         this.listener = listener;
      }

      @Override
      public final void onSelected(Unit value) {
         ((UnitCallback)this.listener).onSelected(value);
         this.owner.close();
      }
   }
