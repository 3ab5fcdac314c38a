package app.battle;

import app.menu.MenuScreen;

/**
 * The menu state that shows the given page; scheduling it switches from the current state back to
 * the menu.
 */
public class ScreenSwitch extends MenuScreen<MenuScreen.Screen> {

	public ScreenSwitch(final MenuScreen.Screen page) {
		super(page);
	}
}
