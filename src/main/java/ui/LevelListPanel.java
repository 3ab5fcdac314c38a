package ui;

import ai.AiHost;
import app.diplomacy2.ListItemListener;
import app.layout2.WeightedLinearLayout;
import app.layout2.WrapLayout;
import app.model3.Project;
import app.model3.Unit;
import app.save.World;
import app.ui4.CellHost;
import app.ui6.Layouts;
import app.ui8.ListPane;
import app.menu3.ToolBar;
import app.ui8.TextBox;
import app.ui9.VisibilityState;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;

/**
 * Panel with buttons for selectable levels.
 */
public final class LevelListPanel extends WeightedLinearLayout {

	public interface LevelHost {

		/** A token's button in the list was picked. */
		void onSelect(Project project);
	}

	// Parent game view.
	public final AiHost game;

	// Currently selected unit.
	public Unit selected;

	// Panel for each level.
	public final ListPane[] levelButtons;

	// Icon for each level.
	public final ContainerWidget[] levelIcons;

	/**
	 * Construct.
	 * 
	 * @param game
	 *            Parent game view.
	 * @param owner
	 *            Callback.
	 */
	public LevelListPanel(final AiHost game, LevelHost owner) {
		// Vertical list whose rows are laid out with a 64 spacing value.
		super(Orientation.VERTICAL, 64);

		// Populate fields.
		this.game = game;

		// Construct.
		final ListPane.SelectListener listener = new UnitSelectListener(owner);

		final World world = (game.getWorld());
		// Buttons and icons are indexed like the world's tokens, so refresh can match them by
		// index.
		levelButtons = new ListPane[world.getTokenCount()];
		levelIcons = new ContainerWidget[world.getTokenCount()];
		for (int i = 0; i < world.getTokenCount(); i++) {
			final Project type = world.getTokenAt(i);
			levelButtons[i] = new ListPane(game, listener);
			levelButtons[i].setSelected(type);
			final CellHost.CellHostType source = (CellHost.CellHostType) Resolvers.sharedCache.get(CellHost.CellHostType.TYPE);
			// Each icon is a 64 by 64 faint sprite shown in place of the button for a token that
			// is not targeted.
			levelIcons[i] = Layouts.sized(64, 64, Layouts.verticalScroll(0x14FFFFFF, new CellHost(source, null, 0xFFFFFFFF)));
		}

		// Add the rows, splitting by level as necessary.
		int levelAt = 0, lastLevel = 0;
		// Tokens must come in non-decreasing depth order; a shallower token after a deeper one
		// goes into an earlier row.
		while (levelAt < world.getTokenCount()) {

			// Add divider.
			final int level = levelDepth(world.getTokenAt(levelAt));
			if (level > lastLevel) {

				// Loop each row.
				while (lastLevel < level) {
					final StringBuilder builder = new StringBuilder();
					++lastLevel;

					// Add Level x label.
					addLastChild(new Layouts.HorizontalSpannedBox(".-", new ContainerWidget[] { new TextBox(androidx.activity.result.ScreenHelpers.appendTranslationFormat("LevelX[i18n]: Level {0}", new Object[] { lastLevel }, builder, " "), 0xFF605F60, true),
							Layouts.alignFillXMiddle( new ToolBar(Orientation.HORIZONTAL)) }) ,false);

					addLastChild(Layouts.withPadding4(1*25, 0, 0, 0, new WrapLayout(0)),false);
				}
			}

			// Add button / icon.
			final WrapLayout line = (WrapLayout) childAt(level * 2 - 1).childAt(0);
			line.addChild(Layouts.withPadding(4,levelButtons[levelAt]));
			line.addChild(Layouts.withPadding(4,levelIcons[levelAt]));
			++levelAt;
		}

		refresh();
	}

	// Recursively compute depth of unit.
	public static int levelDepth(final Project project) {
		// A token without prerequisites has depth 1; otherwise depth is one more than its deepest
		// prerequisite. A cycle would recurse forever.
		int depth = 1;
		for (int i = 0; i < project.prerequisites.length; i++) {
			final int other = levelDepth(project.prerequisites[i]) + 1;
			if (other > depth) {
				depth = other;
			}
		}
		return depth;
	}

	public final void refresh() {

		// If a unit is selected.
		if (selected != null) {

			// Go through units.
			final World world = (game.getWorld());
			for (int i = 0; i < world.getTokenCount(); i++) {
				final Project type = world.getTokenAt(i);
				// For a selected unit, targeted tokens show their button and the rest show only
				// their icon.
				if (selected.isTargeted(type)) {
					levelButtons[i].setVisibility(VisibilityState.VISIBLE);
					levelIcons[i].setVisibility(VisibilityState.INVISIBLE_GONE);
				} else {
					levelButtons[i].setVisibility(VisibilityState.INVISIBLE_GONE);
					levelIcons[i].setVisibility(VisibilityState.VISIBLE);
				}
			}
		}

		// Else, show only the icons.
		else {
			final World world = (game.getWorld());
			for (int i = 0; i < world.getTokenCount(); i++) {
				levelButtons[i].setVisibility(VisibilityState.INVISIBLE_GONE);
				levelIcons[i].setVisibility(VisibilityState.VISIBLE);
			}
		}
	}
}
