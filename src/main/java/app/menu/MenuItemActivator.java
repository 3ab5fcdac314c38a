/*
 * Toggle adapter that activates its menu entry, passing the stored row, each time the toggle
 * reports deactivation.
 */
package app.menu;

import app.menu3.Dropdown;

public final class MenuItemActivator extends Dropdown.ToggleAdapter {
	public final MenuScreen.Screen.MenuEntry item;
	public final Dropdown row;
	
	@Override
	public final void onDeactivate() {
		this.item.activate(this.row);
	}
	
	public MenuItemActivator(MenuScreen.Screen.MenuEntry item, MenuItemRow row) {
		this.item = item;
		this.row = row;
	}
}
