/*
 * Paints an outlined button beneath its label. Two nested rectangles one pixel apart form a
 * two-pixel border, and the PUSH state shifts everything down one pixel.
 */
package app.rating2;

import app.advice.LabelWidget;
import app.graphics.Canvas;
import app.menu3.Dropdown;

public final class ButtonSkin extends Dropdown {

	@Override
	public void paint(final Canvas cnv) {

		final int w = width;
		final int h = height;

		final int off = state == ToggleState.PUSH ? 1 : 0;

		final int lbad, cad;

		// ROLL and PUSH change the border color and add a fill; any other state leaves cad at 0,
		// which skips the fillRect.
		switch (state) {
			default:
				lbad = 0xFF00AEF0;
				cad = 0;
				break;
			case ROLL:
			case PUSH:
				lbad = 0xFFFF8A00;
				cad = 0x40FF8A00;
		}

		if (cad != 0)
			cnv.fillRect(0, off, w, h, cad);
		cnv.strokeRect(0, off, w, h, lbad);
		cnv.strokeRect(1, 1 + off, w -2, h -2, lbad);

		super.paint(cnv);
	}

	public ButtonSkin(final LabelWidget label) {
		super(label, null, null);
	}
}
