/*
 * Supplies the leading width that pushes the wide button bar inward, clamped so it is never
 * negative.
 */
package game.ui;

import app.layout2.SizedComponent.AbstractWidthSource;
import app.scroll.TouchableInsetLayout;
import app.ui6.Layouts;

public final class ColumnOffset extends AbstractWidthSource {
	public final TouchableInsetLayout layout;

	public ColumnOffset(TouchableInsetLayout layout) {
		this.layout = layout;
	}

	@Override
	public final int getWidth() {
		// A third of what is left after the layout and another 350; for example, an overlay of
		// 1000 and a layout of 350 give (1000 - 350 - 350) / 3 = 100.
		int gap = (Layouts.debugOverlay.width - this.layout.width - 350) / 3;
		return gap < 0?0:gap;
	}
}
