/*
 * Footer height: 0 while the layout is inactive, otherwise 50, plus the rows' height outside large
 * layout; for example, 5 items gives 50 + 120 = 170.
 */
package app.menu;

import app.layout2.SizedComponent;

public final class MenuFooterHeight extends SizedComponent.AbstractHeightSource {
	public final MenuLayoutState state;
	
	@Override
	public final int getHeight() {
		int footerHeight = 0;
		final MenuLayoutState layout = this.state;
		if(layout.active) {
			footerHeight = 50;
			if(!layout.isLargeLayout()) {
				footerHeight += layout.getRowsHeight();
			}
		}
		
		return footerHeight;
	}

	public MenuFooterHeight(MenuLayoutState state) {
		this.state = state;
	}
}
