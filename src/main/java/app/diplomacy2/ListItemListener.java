package app.diplomacy2;

import ui.LevelListPanel;

/**
 * Level list host that holds the research panel whose information dialog shows a picked token.
 */
public final class ListItemListener implements LevelListPanel.LevelHost {
	public final ResearchPanel panel;

	public ListItemListener(final ResearchPanel panel) {
		this.panel = panel;
	}
}
