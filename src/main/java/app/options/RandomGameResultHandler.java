/*
 * Handles the random-game dialog's buttons: on Start it reads the selected objective and AI
 * difficulty and pushes a TileSelectionBinder screen built on an InstalledMapsTask. For any choice
 * it then calls the dialog's dispatchAction.
 */
package app.options;

import app.battle.TileSelectionBinder;
import game.ai.AiDifficulty;
import app.game.Objective;
import app.gamesetup.RandomGameSource;
import maploader.InstalledMapsTask;
import app.menu3.Dropdown2;
import app.store2.ObjectList;
import ui.menu.ChoiceMenu;

public final class RandomGameResultHandler implements ChoiceMenu.OnChoiceListener {

   public final RandomGameDialog dialog;
   public final ObjectList items;
   public final Dropdown2 objectives;
   public final Dropdown2 difficulties;
   public final RandomGameDialog.Listener listener;

   public RandomGameResultHandler(RandomGameDialog dialog, ObjectList items, Dropdown2 objectives, Dropdown2 difficulties, RandomGameSource source) {
      this.dialog = dialog;
      this.items = items;
      this.objectives = objectives;
      this.difficulties = difficulties;
      // The cast in onChoose relies on this field holding the RandomGameSource passed here.
      this.listener = source;
   }

   @Override
   public void onChoose(int choice) {
      // choice 0 is "Start"
      if(choice == 0) {
         int selected = this.objectives.selectedIndex;
         // Relies on items being in dropdown order; with the dialog's list, index 1 yields the
         // AnnihilationObjective.
         Objective objective = (Objective)this.items.get(selected);
         AiDifficulty difficulty = AiDifficulty.VALUES[this.difficulties.selectedIndex];
         ((RandomGameSource)this.listener).button.owner.pushScreen(new TileSelectionBinder(new InstalledMapsTask(objective, difficulty)));
      }

      // Runs for Start and Cancel alike, after any screen push.
      this.dialog.dispatchAction();
   }

	@Override
	public void onAction() {

	}
}
