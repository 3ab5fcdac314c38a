/*
 * Applies the team checkboxes from TeamSetupDialog to config.nations, the list of teams offered in
 * each nation's team dropdown, and then rebuilds those dropdowns. Checkbox i must correspond to
 * config.getRules().getTeam(i).
 */
package app.options;

import app.game.TeamValidator;
import app.menu3.CheckBox;
import app.model3.Planet;
import app.store2.ObjectList;
import ui.menu.MenuBase;

public final class TeamChangeAction implements MenuBase.OnActionListener {
	public final TeamValidator config;
	public final CheckBox[] teamChecks;
	public final TeamSetupDialog.TeamSetupOwner owner;
	
	@Override
	public final void onAction() {
		// Checked teams join the available team list; unchecked teams leave it and are
		// cleared from every nation that was assigned to them.
		for (int i = 0; i < config.getRules().getTeamCount(); i++) {
			Planet planet = config.getRules().getTeam(i).planet;
			if (teamChecks[i].checked) {
				// The contains check keeps a team from being listed twice when it was already
				// available.
				if (!((ObjectList) config.nations).contains(planet)) {
					((ObjectList) config.nations).add(planet);
				}
			} else if (((ObjectList) config.nations).contains(planet)) {
				((ObjectList) config.nations).removeValue(planet);
				// Clearing these entries makes the affected nations fall back to n/a when the
				// dropdowns are rebuilt below.
				for (int j = 0; j < ((ObjectList) config.teams).size; j++) {
					if (planet.equals(((ObjectList) config.teams).get(j))) {
						((ObjectList) config.teams).set(j, null);
					}
				}
			}
		}
		// The refresh must run after the list changes so that the dropdown items and their indices
		// match config.nations again. Otherwise applyTeamAssignments would map the old selections
		// to the wrong team.
		RandomGameOpener rgo = ((RandomGameOpener.Owner)owner).outer;
		NationsTeamsDialog.refreshTeamLabels(rgo.settings, rgo.context, rgo.dropdowns);
	}
	
	public TeamChangeAction(TeamValidator config, CheckBox[] teamChecks, RandomGameOpener.Owner owner) {
		this.config = config;
		this.teamChecks = teamChecks;
		this.owner = owner;
	}
}
