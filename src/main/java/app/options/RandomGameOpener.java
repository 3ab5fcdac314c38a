/*
 * A toggle adapter that, on deactivation, applies the current team dropdown and check box choices
 * through NationsTeamsDialog.applyTeamAssignments and then opens a TeamSetupDialog over the same
 * world and validator. The owner handed to that dialog has empty callbacks, so faction labels and
 * team dropdown updates from it are ignored.
 */
package app.options;

import app.game.TeamValidator;
import app.menu3.CheckBox;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.page.World;
import app.ui6.Layouts;

public final class RandomGameOpener extends Dropdown.ToggleAdapter {

   public final NationsTeamsDialog owner;
   public final TeamValidator context;
   public final Dropdown2[] dropdowns;
   public final CheckBox[] checkboxes;
   public final World settings;

   /**
    * Team setup owner that keeps the opener it was made by.
    */
   public abstract class Owner implements TeamSetupDialog.TeamSetupOwner {
      public final RandomGameOpener outer = RandomGameOpener.this;
   }

   public RandomGameOpener(NationsTeamsDialog owner, TeamValidator context, Dropdown2[] dropdowns, CheckBox[] checkboxes, World settings) {
      this.owner = owner;
      this.context = context;
      this.dropdowns = dropdowns;
      this.checkboxes = checkboxes;
      this.settings = settings;
   }

   @Override
   public void onDeactivate() {
      NationsTeamsDialog dialogOwner = this.owner;
      TeamValidator validator = this.context;
      // Runs before the dialog is created, so the choices from the dropdowns and check boxes are
      // applied first.
      NationsTeamsDialog.applyTeamAssignments(dialogOwner, validator, this.dropdowns, this.checkboxes);
      TeamSetupDialog dialog = new TeamSetupDialog(new Owner() {
		@Override
		public void assignFactionLabels(int[] labels) {

		}

		@Override
		public void enableTeamDropdown(int team, int index) {

		}
	}, this.settings, validator);
      // The dialog is shown through Layouts.debugOverlay, not pushed as a screen.
      Layouts.debugOverlay.show(dialog);
   }
}
