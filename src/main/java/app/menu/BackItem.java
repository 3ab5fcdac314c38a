/*
 * Menu entry that returns from a submenu page to its parent page.
 */
package app.menu;

import app.factory.StateMenu;
import app.menu3.Dropdown;

public final class BackItem extends MenuScreen.Screen.MenuEntry {
	public final MenuScreen.Screen menu;

	public BackItem(MenuScreen.Screen holder) {
		super(false, "Back[i18n]: Back", -0xfff6, 0);
		this.menu = holder;
	}

	@Override
	public final void activate(Dropdown row) {
		final StateMenu.MenuHolder page = this.menu;
		final StateMenu owner = page.owner;
		
		// With no owning StateMenu the press does nothing; otherwise the owner switches to the
		// page's parent.
		if (owner != null) {
			int flags = StateMenu.DEFAULT_INDEX;
			owner.setState(page.parent);
		}
	}
}
