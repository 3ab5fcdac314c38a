/*
 * Width source that gives 64 (0x40) only while the layout is active and not large, and 0
 * otherwise, matching MenuOffsetRule's 64-wide first cell.
 */
package app.menu;

import app.layout2.SizedComponent;

public final class MenuTopOffset extends SizedComponent.AbstractWidthSource {
	public final MenuLayoutState state;
	
	@Override
	public final int getWidth() {
		final MenuLayoutState layout = this.state;
		if(!layout.active || layout.isLargeLayout()) {
			return 0;
		}
		
		return 0x40;
	}
	
	public MenuTopOffset(MenuLayoutState state) {
		this.state = state;
	}
}
