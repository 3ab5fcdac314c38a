/*
 * Panel top: the MenuPanelHeight value plus the 135 (0x87) + 20 pixels subtracted there; a view
 * 800 high with 120 of rows gives 178 + 155 = 333.
 */
package app.menu;

import app.layout2.SizedComponent;

public final class MenuPanelTop extends SizedComponent.AbstractHeightSource {
	public final MenuLayoutState state;
	public final MenuScreen screen;

	@Override
	public final int getHeight() {
		return ((this.screen.visibilityHook.height - 135 - 20 - this.state.getRowsHeight()) * 34) / 100 + 0x87 + 20;
	}

	public MenuPanelTop(MenuScreen screen, MenuLayoutState state) {
		this.screen = screen;
		this.state = state;
	}
}
