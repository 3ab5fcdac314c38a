/*
 * Gives the horizontal offset of the menu panel, derived from the view width and the layout's
 * content and reserved widths.
 */
package app.menu;

import app.layout2.SizedComponent;

public final class MenuPanelX extends SizedComponent.AbstractWidthSource {
	public final MenuScreen screen;
	
	public final MenuLayoutState state;
	
	@Override
	public final int getWidth() {
		final MenuLayoutState layout = this.state;
	
		if(layout.isLargeLayout()) {
			final int contentWidth = layout.getContentWidth();
			final int maxHeight = MenuLayoutState.getReservedHeight(layout);
			final int extraSpace = this.screen.visibilityHook.width - contentWidth - maxHeight;
			// In large layout this is half the leftover width, raised to 310 (0x136) unless the
			// leftover itself is smaller: 1280 wide with 800 content and 224 reserved leaves 256,
			// and 256 is returned.
			final int clampedWidth = extraSpace / 2;
			final int minWidth = 0x136;
			
			if(clampedWidth < minWidth) {
				if(extraSpace < minWidth) {
					return extraSpace;
				}
				
				return minWidth;
			}
			
			return clampedWidth;
		}
		
		// Otherwise the reserved width is centred: a 900x800 view, which is not large, gives (900
		// - 800) / 2 = 50.
		return (this.screen.visibilityHook.width - MenuLayoutState.getReservedHeight(layout)) / 2;
	}
	
	public MenuPanelX(MenuScreen screen, MenuLayoutState state) {
		this.screen = screen;
		this.state = state;
	}
}
