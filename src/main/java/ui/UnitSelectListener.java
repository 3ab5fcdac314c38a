package ui;

import app.diplomacy2.ListItemListener;
import app.model3.Project;
import app.ui8.ListPane;

/**
 * Listener events from unit buttons.
 */
public final class UnitSelectListener implements ListPane.SelectListener {

	/**
	 * Owner that holds the panel.
	 */
	public final LevelListPanel.LevelHost owner;

	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            Owner that holds the panel.
	 */
	public UnitSelectListener(LevelListPanel.LevelHost owner) {
		this.owner = owner;
	}

	@Override
	public final void onSelect(Project object

	) {
		// Select the unit.
		owner.onSelect(object);
	}
}
