/*
 * Vertical box, built with 8, that tells its menu page whether it is now visible after its own
 * focus handling.
 */
package app.menu;

import app.ui6.Layouts;

public final class MenuPageToggle extends Layouts.VerticalSpannedBox {

	public final MenuScreen.Screen page;
	
	@Override
	public final void setFocused(boolean focused) {
		super.setFocused(focused);
		this.page.onVisibilityChanged(focused);
	}

	public MenuPageToggle(MenuScreen.Screen page) {
		super(8);
		this.page = page;
	}
}
