/*
 * Wraps a LevelListPanel in a fling scroller that fills this vertical panel below a small spacer.
 * Its item clicks reach the parent research panel through ListItemListener. The list starts
 * unselected and is refreshed once.
 */
package app.diplomacy2;

import ai.AiHost;
import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.scroll.FlingScroller;
import ui.LevelListPanel;
import ui.LevelListPanel.LevelHost;
import ui.layout.Orientation;

public final class ProvinceListPanel extends WeightedLinearLayout {
	public final LevelListPanel list;
	public ProvinceListPanel(final AiHost game, final ResearchPanel parent) {
		super(Orientation.VERTICAL, 4);
		addLastChild(Layouts.spacerSized(0, 2), false);
		list = new LevelListPanel(game, new ListItemListener(parent));
		addLastChild(new FlingScroller(list), true);
		list.selected = null;
		list.refresh();
	}
}
