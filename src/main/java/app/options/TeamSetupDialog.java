/*
 * Lists every team in the rules with a checkbox, an icon and the team's name, so the user can
 * choose which teams are offered to nations. A checkbox starts checked when its team's planet is
 * already in config.nations. The TeamChangeAction set as listener reads the checkbox array on
 * confirm and updates that list.
 */
package app.options;

import app.decor.NullElement;
import app.game.TeamValidator;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.menu3.CheckBox;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.model3.Planet;
import app.page.World;
import app.scroll.FlingScroller;
import app.store2.ObjectList;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import markup.Translations;
import ui.layout.Orientation;
import ui.menu.TextMenu;

public final class TeamSetupDialog extends TextMenu {

	/** Owner notified when the team selection is confirmed. */
	public interface TeamSetupOwner {
		void assignFactionLabels(int[] labels);

		void enableTeamDropdown(int team, int index);
	}

	public TeamSetupDialog(RandomGameOpener.Owner owner, World icons, TeamValidator config) {
		super(Translations.translate("TeamSetup[i18n]: Team Setup"));
		WeightedLinearLayout col = Layouts.verticalBoxWithGap(4);
		FlingScroller scroller = new FlingScroller(col);
		setContent(Layouts.sized(400, 340, scroller));
		// Holds one CheckBox per team, at the same index as getTeam(i). TeamChangeAction walks the
		// array using that same index.
		CheckBox[] dropdowns = new CheckBox[config.getRules().getTeamCount()];
		for (int i = 0; i < config.getRules().getTeamCount(); i++) {
			Planet g = config.getRules().getTeam(i).planet;
			// When a team has no league info, the icon slot falls back to NullElement.INSTANCE.
			Planet.PlanetHandle cp = icons.getLeagueInfo(g);
			dropdowns[i] = new CheckBox();
			dropdowns[i].checked = ((ObjectList) config.nations).contains(g);
			col.addLastChild(new Layouts.HorizontalSpannedBox(
				"....-",
				new ContainerWidget[] {
					dropdowns[i], Layouts.spacerWidth(5),
					Layouts.alignLeft(Layouts.sized(16, 16, new ComponentWrapper(cp != null ? cp.primaryHandle : NullElement.INSTANCE))),
					Layouts.spacerWidth(5), Layouts.alignLeft(new TextElement(g.toString()))
				}), false);
			col.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
		}
		listener = new TeamChangeAction(config, dropdowns, owner);
	}
}
