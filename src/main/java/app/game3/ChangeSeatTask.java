package app.game3;

import app.account.ArrayUtil;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown2.DropdownListener;

/**
 * Maps the value dropdown onto a fixed table of values.
 */
final class ChangeSeatTask implements DropdownListener {
	final GameListScreen.GameListPanel view;
	final ManagerSet state;
	final int[] values;

	/**
	 * Index x + 1 of the speed dropdown is arr[x].
	 */
	ChangeSeatTask(final GameListScreen.GameListPanel view, final ManagerSet state, final int[] arr) {
		this.view = view;
		this.state = state;
		this.values = arr;
	}

	@Override
	public void onChange() {
		final GameListScreen.GameListPanel panel = view;
		final int idx = panel.speedDropdown.selectedIndex;
		final ManagerSet managers = state;

		// Index 0 clears the value with -1; a later index reads values one lower, e.g.
		// index 2 gives values[1].
		if (idx >= 1) {
			((ManagerSetImpl) managers).firstPart.setJoinFilterPaceFast(values[idx - 1]);
		} else {
			((ManagerSetImpl) managers).firstPart.setJoinFilterPaceFast(-1);
		}
		panel.applyFilters();
	}
}
