/*
 * Matches while the layout is active and the view width, less 224 in large layout, is at least
 * 800; for example, a width of 1100 gives 876 and matches.
 */
package app.menu;

import app.scroll.SplitStackLayout;

public final class LayoutPredicate implements SplitStackLayout.LayoutCondition {
	public final MenuLayoutState state;
	
	@Override
	public final boolean matches(SplitStackLayout layout) {
		final MenuLayoutState s = this.state;
		
		return s.active && s.screen.visibilityHook.width - (s.isLargeLayout() ? 224 : 0) >= 800;
	}
	
	public LayoutPredicate(MenuLayoutState state) {
		this.state = state;
	}
}
