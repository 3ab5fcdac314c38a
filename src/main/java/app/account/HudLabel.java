/*
 * Vertical box that paints a faint strip near its right edge behind its children.
 */
package app.account;

import app.ui6.Layouts;
import app.graphics.Canvas;

public final class HudLabel extends Layouts.VerticalSpannedBox
{
	public HudLabel()
	{
		super(64);
	}

	@Override
	public void paint(Canvas canvas)
	{
		// The strip starts 256 left of the right edge and is 260 wide, so width 800 covers x 544
		// to 804; children paint over it.
		canvas.fillRect(width - 255 - 1, 0.0F, 260.0F, height, 0x10ffffff);
		super.paint(canvas);
	}
}
