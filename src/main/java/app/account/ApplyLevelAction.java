/*
 * Stores the dropdown's selected index as the scroll factor, then refreshes the settings actions.
 */
package app.account;

import app.menu3.Dropdown2;
import app.settings.PlayerSettings;

public final class ApplyLevelAction implements Dropdown2.DropdownListener
{
	final Dropdown2 dropdown;
	final PlayerSettings settings;
	final SettingsScreen.SettingsActions actions;

	public ApplyLevelAction(Dropdown2 dropdown, PlayerSettings settings, SettingsScreen.SettingsActions actions)
	{
		this.dropdown = dropdown;
		this.settings = settings;
		this.actions = actions;
	}

	@Override
	public void onChange()
	{
		int selectedIndex = dropdown.selectedIndex;
		// The raw index is stored, so option order maps straight to values 0, 1, 2 and on. The
		// refresh follows so the screen shows the new value.
		settings.setScrollFactor(selectedIndex);
		actions.refresher.refresh();
	}
}
