/*
 * Sizes a menu button cell, always 60 high. Inactive or large layouts give the full reserved
 * width. Otherwise a submenu's first cell is 64 wide and every other cell gets half of what
 * remains: with a reserved width of 520, that is (520 - 64) / 2 = 228.
 */
package app.menu;

import app.layout2.SizedComponent;

public final class MenuOffsetRule implements SizedComponent.SizeSource {
	public final MenuLayoutState state;
	public final MenuScreen.Screen page;
	public final int index;

	@Override
	public final int getWidth() {
		final MenuLayoutState layout = this.state;
		
		if (!layout.active || layout.isLargeLayout()) {
			return MenuLayoutState.getReservedHeight(layout);
		}
		
		if (this.page.parent != null && this.index == 0) {
			return 64;
		}
		
		return (MenuLayoutState.getReservedHeight(layout) - 64) / 2;
	}
	
	public MenuOffsetRule(MenuLayoutState state, MenuScreen.Screen page, int index) {
		this.state = state;
		this.page = page;
		this.index = index;
	}

	@Override
	public final int getHeight() {
		return 60;
	}
}
