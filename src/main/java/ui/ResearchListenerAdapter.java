package ui;

import app.model3.Project;

/**
 * Level list host of the research dialog: a picked project is shown in the dialog's details.
 */
public final class ResearchListenerAdapter implements LevelListPanel.LevelHost {
	public final ResearchPanel panel;

	public ResearchListenerAdapter(final ResearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onSelect(final Project project) {
		this.panel.updateDetails(project);
	}
}
