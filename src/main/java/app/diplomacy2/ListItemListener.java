package app.diplomacy2;

import app.model3.Project;
import ui.InformationPanel;
import ui.LevelListPanel;

/**
 * Level list host that holds the research panel whose information dialog shows a picked token.
 */
public final class ListItemListener implements LevelListPanel.LevelHost {
	public final ResearchPanel panel;

	public ListItemListener(final ResearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onSelect(final Project object) {
		final InformationPanel frame = this.panel.cancelButton;
		// The info refresh runs only when a different item is picked; the frame is brought to the
		// front either way.
		if (object != frame.selectedItem) {
			frame.selectedItem = object;
			frame.refreshDetails();
		}

		// Move to front.
		this.panel.setInformation(frame);
	}
}
