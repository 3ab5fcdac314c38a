/*
 * Panel height: 34% of the view height left after 155 pixels and the rows' height; for example, a
 * view 800 high with 120 of rows gives 178.
 */
package app.menu;

import app.layout2.SizedComponent;

public final class MenuPanelHeight extends SizedComponent.AbstractHeightSource {
	public final MenuScreen screen;
	public final MenuLayoutState state;

	@Override
	public final int getHeight() {
		return ((this.screen.visibilityHook.height - 135 - 20 - this.state.getRowsHeight()) * 34) / 100;
	}

	public MenuPanelHeight(MenuScreen screen, MenuLayoutState state) {
		this.screen = screen;
		this.state = state;
	}
}
