/*
 * Menu entry, added to desktop root pages by MenuScreen.Screen, that shuts down the application
 * registry when activated.
 */
package app.menu;

import app.menu3.Dropdown;
import app.runtime.AppRegistry;
import session.Workbench;

public final class QuitItem extends MenuScreen.Screen.MenuEntry {
	public QuitItem() {
		super(false, "Quit[i18n]: Quit", -0xfff6, MenuScreen.Screen.quitIcon);
	}

	@Override
	public final void activate(Dropdown row) {
		final Workbench registry = AppRegistry.getInstance();
		
		registry.shutdown();
	}
}
