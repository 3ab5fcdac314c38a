package app.menu;

import app.math.MathUtil;
import app.widget2.ContainerBase;

public final class MenuLayoutState {
	public final MenuScreen.Screen menu;
	
	public final MenuScreen screen;
	
	public boolean active;
	
	/**
	 * Inactive: 280. Active large layout: 224. Active compact layout: the content width.
	 */
	public static int getReservedHeight(MenuLayoutState layout) {
		int reservedHeight = 280;
		
		if(layout.active) {
			if(layout.isLargeLayout()) {
				reservedHeight = 224;
			}
			else {
				reservedHeight = layout.getContentWidth();
			}
		}
		
		return reservedHeight;
	}
	
	public final int getRowsHeight() {
		final boolean active = this.active;
		final MenuScreen.Screen page = this.menu;
		
		// In the active compact layout the first row holds the first two items and each further
		// pair adds a row. For example, 5 items give (3/2+1)*60 = 120.
		if (active) {
			if (this.isLargeLayout()) {
				return page.items.size * 60;
			}
			
			/* The first two items share a row, the rest are laid out two per row. */
			final int size2 = page.items.size - 2;
			final int scale = MathUtil.flags;
			final int extra = size2;
			int clamped;
			
			if (extra <= 0) {
				clamped = 0;
			} else {
				clamped = extra;
			}
			
			final int half = clamped / 2;
			return (half + 1) * 60;
		}
		return page.items.size * 60;
	}
	
	/** @return Whether this is active and the view is at least 1024px wide or less than 770px high */
	public final boolean isLargeLayout() {
		if (this.active) {
			final MenuScreen screen = this.screen;
			final ContainerBase view = screen.visibilityHook;
			
			return view.width >= 1024 || view.height < 770;
		}
		return false;
	}

	public final int getContentWidth() {
		final boolean active = this.active;
		
		if (active) {
			// 800px content when at least 800px remain after the large-layout reservation,
			// otherwise 520px.
			return this.screen.visibilityHook.width - (this.isLargeLayout() ? 224 : 0) >= 800 ? 800 : 520;
		}
		return 0;
	}

	public MenuLayoutState(MenuScreen screen, MenuScreen.Screen page) {
		this.screen = screen;
		this.menu = page;
	}
}
