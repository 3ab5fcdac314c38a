/*
 * Fixed 700 by 400 layout that draws connector lines before painting its children. It draws a
 * bracket from x 171 to x 425 at y 70, plus a vertical line at x 296.
 */
package ui;

import app.layout2.AbsoluteGroup;
import app.layout2.FixedSizeLayout;
import app.sound.SoundBank;
import app.graphics.Canvas;

public final class OutcomePanel extends FixedSizeLayout {

	// Action panel I am in.
	public final ActionPanel screen;

	public OutcomePanel(final ActionPanel screen,AbsoluteGroup view) {
		super(700,400,view);
		this.screen = screen;
	}

	@Override
	public final void paint(final Canvas canvas) {
		// Identify bar and vertical total positions.
		final float bar1X = 171, bar1Y = 70, chart1X = 425, chart1Y = 80;
		canvas.drawLine(bar1X,bar1Y, chart1X, bar1Y, -1);
		canvas.drawLine(bar1X,bar1Y, bar1X, chart1Y, -1);
		canvas.drawLine(chart1X, bar1Y, chart1X, chart1Y, -1);

		// Without a unit, the vertical line runs down to y 198. With a unit, it stops at y 75,
		// where the border image is drawn.
		int limit = 198;
		if (screen.unit != null) {
			canvas.drawLine(bar1X,bar1Y,155, 54, -1);
			canvas.drawImage(SoundBank.borderImage,293,75);
			limit = 75;
		}
		// When the map overlay has children, the vertical line starts higher, at y 31 instead of
		// the bracket's y 70.
		if (screen.mapOverlay.children.size > 0) {
			canvas.drawLine(296,31,296, limit, -1);
		}else canvas.drawLine(296,bar1Y,296, limit, -1);
		super.paint(canvas);
	}
}
