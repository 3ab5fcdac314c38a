/*
 * Runs when the nations-and-teams menu is confirmed, using the config and the per-nation arrays
 * that NationsTeamsDialog passed to its constructor.
 */
package app.options;

import app.city.ConstantNames;
import app.game.TeamValidator;
import app.gamesetup.SetupOwner;
import app.menu3.CheckBox;
import app.menu3.Dropdown2;
import ui.menu.MenuBase;

// Save handler of the nations & teams dialog: writes the checkboxes and team dropdowns
// back into the config, then updates the owner's "Customize" label.
public final class TeamSaveAction implements MenuBase.OnActionListener {
	public final NationsTeamsDialog teamsDialog;
	public final TeamValidator config;
	public final Dropdown2[] teamSetups;
	public final CheckBox[] teamChecks;
	public final NationsTeamsDialog.TeamsOwner owner;
	
	@Override
	public final void onAction() {
		NationsTeamsDialog.applyTeamAssignments(teamsDialog, config, teamSetups, teamChecks);
		// The owner field is typed as TeamsOwner, but the constructor only accepts a SetupOwner,
		// so this cast holds for instances built through it.
		SetupOwner so = (SetupOwner)owner;
		// The label is built from two leading spaces, the translated Customize text with its "...
		// (" suffix, the current choice's describe() text and a closing parenthesis.
		StringBuilder builder = new StringBuilder("  ");
		androidx.activity.result.ScreenHelpers.appendTranslation("Customize[i18n]: Customize", builder, "... (");
		so.adapter.dropdown.setLabel(builder.append(so.adapter.choice.describe()).append(")").toString());
	}
	
	public TeamSaveAction(NationsTeamsDialog teamsDialog, TeamValidator config, Dropdown2[] teamSetups, CheckBox[] teamChecks, SetupOwner owner) {
		this.teamsDialog = teamsDialog;
		this.config = config;
		this.teamSetups = teamSetups;
		this.teamChecks = teamChecks;
		this.owner = owner;
	}
}
