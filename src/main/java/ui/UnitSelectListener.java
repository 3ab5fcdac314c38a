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
	public UnitSelectListener(ListItemListener owner) {
		// The owner must actually be a ListItemListener, since onSelect casts it back.
		this.owner = owner;
	}

	@Override
	public final void onSelect(Project object

	) {
		// Select the unit.
		final InformationPanel frame = ((ListItemListener) owner).panel.cancelButton;
		// The info refresh runs only when a different item is picked; the frame is brought to the
		// front either way.
		if (object != frame.selectedItem) {
			frame.selectedItem = object;
			frame.refreshDetails();
		}

		// Move to front.
		((ListItemListener) owner).panel.setInformation(frame);
	}
}
