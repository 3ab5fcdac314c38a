/*
 * Base for menu commands that run against a dropdown row; a command is enabled unless a subclass
 * overrides isEnabled.
 */
package app.menu;

import app.menu3.Dropdown;

public abstract class MenuAction {
	public abstract void run(Dropdown row);
	
	public boolean isEnabled() {
		return true;
	}
}
