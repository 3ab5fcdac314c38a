/*
 * Builds the nations-and-teams setup menu: one row per nation with a checkbox, an icon, the
 * nation's name and a team dropdown, plus a Teams dropdown whose listener is a RandomGameOpener.
 * The teamSetups and teamChecks arrays are indexed by nation number and are handed to the opener
 * and to the TeamSaveAction set as this menu's listener. refreshTeamLabels fills each team
 * dropdown with an n/a entry followed by config.nations in order. applyTeamAssignments reads the
 * selections back with that same offset of one and writes config.selected and config.teams.
 */
package app.options;

import androidx.activity.result.ScreenHelpers;

import app.decor.DropShadowWrapper;
import app.decor.NullElement;
import app.decor.SizedWrapper;
import app.game.DefenseGoal;
import app.game.TeamValidator;
import app.gamesetup.SetupOwner;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.menu3.CheckBox;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.model3.Group;
import app.model3.Planet;
import app.model3.Unit;
import app.page.World;
import app.scroll.FlingScroller;
import app.store2.ObjectList;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.widget2.ContainerWidget;
import markup.Translations;
import ui.layout.Orientation;
import ui.menu.TextMenu;

// Dialog for assigning players into teams (ties nations to team-of-players assignments).
public final class NationsTeamsDialog extends TextMenu {

	public NationsTeamsDialog(SetupOwner owner, World icons, TeamValidator config) {
		super(Translations.translate("NationsAndTeams[i18n]: Nations & Teams"));
		WeightedLinearLayout col = Layouts.verticalBoxWithGap(4);
		FlingScroller scroller = new FlingScroller(col);
		setContent(Layouts.gridCell(20, 500, scroller));
		// Both arrays have one slot per nation. Index i refers to config.getRules().getNation(i),
		// matching index i of config.selected and config.teams.
		Dropdown2[] teamSetups = new Dropdown2[config.getRules().getNationCount()];
		CheckBox[] teamChecks = new CheckBox[config.getRules().getNationCount()];
		WeightedLinearLayout pane1 = new FramedPanel();
		col.addLastChild(pane1, false);
		col.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
		pane1.addLastChild(Layouts.spacer(), true);
		TextElement te = new TextElement(ScreenHelpers.appendTranslation("TeamSetup[i18n]: Team Setup", new StringBuilder(), ": "));
		pane1.addLastChild(Layouts.alignLeft(Layouts.dimmedBox(te)), false);
		Dropdown dropdown1 = new Dropdown(ScreenHelpers.appendTranslation("Teams[i18n]: Teams", new StringBuilder(), "..."));
		dropdown1.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
		dropdown1.listener = new RandomGameOpener(this, config, teamSetups, teamChecks, icons);
		pane1.addLastChild(Layouts.sizedBox(200, 0, dropdown1), false);
		WeightedLinearLayout vbox = Layouts.verticalBoxWithGap(config.getRules().getNationCount() * 2);
		col.addLastChild(vbox, false);
		for (int i = 0; i < config.getRules().getNationCount(); i++) {
			Unit u = config.getRules().getNation(i);
			Group.GroupHandles img = icons.getNationInfo(u.definition);
			teamChecks[i] = new CheckBox();
			// The checkbox starts from the stored per-nation selection. The cast expects
			// config.selected to hold a Boolean at index i.
			teamChecks[i].checked = (Boolean) ((ObjectList) config.selected).get(i);
			// A capacity of the team count plus one leaves room for the leading n/a entry that
			// refreshTeamLabels inserts.
			teamSetups[i] = new Dropdown2(config.getRules().getTeamCount() + 1);
			// Rows for hidden nations, and for the defender when the rules' objective is a
			// DefenseGoal, get both controls disabled. applyTeamAssignments still writes their
			// values back.
			if (!u.visible || (config.getRules().observer instanceof DefenseGoal && ((DefenseGoal)config.getRules().observer).isDefender(u))) {
				teamChecks[i].setEnabledState(EnabledState.DISABLED);
				teamSetups[i].setEnabledState(EnabledState.DISABLED);
			} else {
				teamChecks[i].setEnabledState(EnabledState.ENABLED);
				teamSetups[i].setEnabledState(EnabledState.ENABLED);
			}
			// When no nation info is found, the 20 by 20 wrapper is given null content instead of
			// an icon.
			DropShadowWrapper icon = new DropShadowWrapper(new SizedWrapper(20, 20, img != null ? img.primary : null));
			icon.dark = true;
			vbox.addLastChild(new Layouts.HorizontalSpannedBox("....-.", new ContainerWidget[] {
					teamChecks[i],
					Layouts.spacerWidth(5),
					Layouts.alignLeft(new ComponentWrapper(icon)),
					Layouts.spacerWidth(8),
					Layouts.alignLeft(new TextElement(u.toString())),
					Layouts.sizedBox(200, 0, teamSetups[i])
				}), false);
			vbox.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
		}
		// The dropdowns must exist before this call, which fills them and selects each nation's
		// current team.
		refreshTeamLabels(icons, config, teamSetups);
		listener = new TeamSaveAction(this, config, teamSetups, teamChecks, owner);
	}

	public static void applyTeamAssignments(NationsTeamsDialog dialog, TeamValidator config, Dropdown2[] teamSetups, CheckBox[] teamChecks) {
		for (int i = 0; i < config.getRules().getNationCount(); i++) {
			((ObjectList) config.selected).set(i, teamChecks[i].checked);
			// Index 0 is the n/a entry, so it clears the nation's team. Any other index k maps to
			// config.nations entry k - 1, so index 2 picks the second listed team.
			if (teamSetups[i].selectedIndex == 0) {
				((ObjectList) config.teams).set(i, null);
			} else {
				Planet planet = (Planet) ((ObjectList) config.nations).get(teamSetups[i].selectedIndex - 1);
				((ObjectList) config.teams).set(i, planet);
			}
		}
	}

	public static void refreshTeamLabels(World icons, TeamValidator config, Dropdown2[] teamSetups) {
		for (int i = 0; i < teamSetups.length; i++) {
			Dropdown2 dropdown = teamSetups[i];
			dropdown.clearItems();
			// Gives the n/a entry an empty 16 by 16 icon, matching the size of the team icons
			// added below.
			SizedWrapper noIcon = new SizedWrapper(16, 16, NullElement.INSTANCE);
			dropdown.addItemWithIcons(Translations.translate("na[i18n]: n/a"), noIcon, noIcon);
			// Selecting 0 first means a nation whose team is null, or whose team is absent from
			// config.nations, shows n/a.
			dropdown.setSelectedIndex(0);
			for (int j = 0; j < ((ObjectList) config.nations).size; j++) {
				Planet planet = (Planet) ((ObjectList) config.nations).get(j);
				String teamLabel = planet.toString();
				Planet.PlanetHandle planetHandle = icons.getLeagueInfo(planet);
				SizedWrapper teamIcon = new SizedWrapper(16, 16, planetHandle.primaryHandle);
				dropdown.addItemWithIcons(teamLabel, teamIcon, teamIcon);
				if (((ObjectList) config.teams).get(i) != null &&
					((Planet) ((ObjectList) config.teams).get(i)).equals(planet)) {
					// The item just added sits at index j + 1, the same offset that
					// applyTeamAssignments subtracts.
					dropdown.setSelectedIndex(dropdown.getItemCount() - 1);
				}
			}
		}
	}

	/**
	 * Owner notified when the team assignments are saved.
	 */
	public interface TeamsOwner {}
}
