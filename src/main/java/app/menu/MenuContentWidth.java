/*
 * Width source that forwards to MenuLayoutState.getContentWidth, giving 800 or 520, or 0 while the
 * layout is inactive.
 */
package app.menu;

import app.layout2.SizedComponent;

public final class MenuContentWidth extends SizedComponent.AbstractWidthSource {
	public final MenuLayoutState state;
	
	public MenuContentWidth(MenuLayoutState state) {
		this.state = state;
	}

	@Override
	public final int getWidth() {
		return this.state.getContentWidth();
	}
}
