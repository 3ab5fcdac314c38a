/*
 * Supplies a width that, placed before the options layout, centers it within the overlay width,
 * clamped so it is never negative.
 */
package game.ui;

import app.layout2.SizedComponent.AbstractWidthSource;
import app.scroll.TouchableInsetLayout;
import app.ui6.Layouts;

public final class CenterOffset extends AbstractWidthSource {
	public final TouchableInsetLayout layout;

	public CenterOffset(GameOptionsLayout layout) {
		this.layout = layout;
	}

	@Override
	public final int getWidth() {
		// Half of the leftover width; for example, an overlay of 1000 and a layout of 600 give
		// 200.
		int gap = (Layouts.debugOverlay.width - this.layout.width) / 2;
		return gap < 0?0:gap;
	}
}
