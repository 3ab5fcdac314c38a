/*
 * When the dropdown toggle deactivates, passes the owner's currently selected city to the
 * callback's onSelect, read at that moment.
 */
package app.city2;

import app.menu3.Dropdown;
import unit.Unit;

public final class StatsRefresher extends Dropdown.ToggleAdapter {

	public final CityPanel owner;
	public final CityPanel.CityListener callback;
	
	public StatsRefresher(CityPanel owner, CityPanel.CityListener callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public final void onDeactivate() {
		Unit selection = owner.selectedCity;
		callback.onSelect(selection);
	}

}
