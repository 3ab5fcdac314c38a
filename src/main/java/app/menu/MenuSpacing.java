/*
 * Width source that gives a 40-pixel gap when the view is at least 600 wide, and 10 otherwise.
 */
package app.menu;

import app.layout2.SizedComponent;

public final class MenuSpacing extends SizedComponent.AbstractWidthSource {
	public final MenuScreen screen;
	
	@Override
	public final int getWidth() {
		return this.screen.visibilityHook.width >= 600 ? 40 : 10;
	}
	
	public MenuSpacing(MenuScreen screen) {
		this.screen = screen;
	}
}
