/*
 * Listener that pushes the nation chosen in the picker into the spinner and the relation panel,
 * then notifies the screen.
 */
package app.diplomacy2;

import app.menu3.Dropdown2;
import app.model3.Unit;
import app.ui8.ItemPicker;
import app.ui9.VisibilityState;

public final class SelectionUpdater implements Dropdown2.DropdownListener {
	public final DiplomacyScreen screen;

	@Override
	public final void onChange () {
		DiplomacyScreen screen = this.screen;
		Unit selected = screen.nationPicker.getSelected();
		ItemPicker holderView = screen.nationSpinner;
		holderView.setNation(selected);
		holderView.setVisibility(selected != null ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE);
		DiplomacyPanel panel = screen.relationAdapter;
		// Set before refreshRows so the rebuilt rows read the new nation; notifySelected runs only
		// after the panel is updated.
		panel.selectedNation = selected;
		panel.refreshRows();
		screen.notifySelected();
	}

	public SelectionUpdater(final DiplomacyScreen screen) {
		this.screen = screen;
	}
}
