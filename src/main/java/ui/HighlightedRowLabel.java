package ui;

import app.graphics.Canvas;
import app.layout2.ContainerGroup;
import app.layout2.ScrollBaseTiles;
import app.ui6.Layouts;

public final class HighlightedRowLabel extends Layouts.HorizontalSpannedBox {
	public final ActionPanel owner;

	public HighlightedRowLabel(ActionPanel owner) {
		super(16);
		this.owner = owner;
	}

	// Draws a separator line under the row, starting after the first child when it is a tile scroller.
	@Override
	public final void paint(Canvas canvas) {
		ActionPanel panel = this.owner;
		ContainerGroup overlay = panel.mapOverlay;
		// No line is drawn when the overlay has no children.
		if (overlay.children.size > 0) {
			int startX;
			if (overlay.childAt(0) instanceof ScrollBaseTiles) {
				startX = panel.mapOverlay.childAt(0).getWidth();
			} else {
				startX = 0;
			}

			// Horizontal line at y=31 with 8 px insets on both sides.
			canvas.drawLine(startX + 8, 31.0F, (float)(this.width - 8), 31.0F, -1);
		}

		super.paint(canvas);
	}
}
