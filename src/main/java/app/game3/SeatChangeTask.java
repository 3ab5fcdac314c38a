/*
 * Dropdown listener that turns the turn dropdown's selection into the turn join filter on the
 * manager set's first part, passing along the stored flag, and then reapplies the list filters.
 */
package app.game3;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown2.DropdownListener;

final class SeatChangeTask implements DropdownListener {
	final GameListScreen.GameListPanel state;
	final ManagerSet view;
	final boolean flag;

	SeatChangeTask(final GameListScreen.GameListPanel state, final ManagerSet view2, final boolean flag) {
		this.state = state;
		view = view2;
		this.flag = flag;
	}

	@Override
	public void onChange() {
		final GameListScreen.GameListPanel state = this.state;
		final int idx = state.turnDropdown.selectedIndex;
		final boolean f = flag;
		final ManagerSet v = view;

		// Index 0 clears the filter with -1. A later index passes one less, so index 3 gives 2.
		// The flag goes through unchanged in both cases.
		if (idx >= 1) {
			((ManagerSetImpl) v).firstPart.setJoinFilterTurn(idx - 1, f);
		} else {
			((ManagerSetImpl) v).firstPart.setJoinFilterTurn(-1L, f);
		}
		// The filters are reapplied only after the new value is set, so the list reflects the
		// current selection.
		state.applyFilters();
	}
}
