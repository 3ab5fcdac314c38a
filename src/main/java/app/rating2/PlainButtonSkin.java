/*
 * Paints a filled button under its label. ROLL and PUSH use a different fill from every other
 * state, and PUSH shifts the fill down one pixel.
 */
package app.rating2;

import app.advice.LabelWidget;
import app.graphics.Canvas;
import app.menu3.Dropdown;

public final class PlainButtonSkin extends Dropdown {

	@Override
	public void paint(final Canvas cnv) {

		final int w = width;
		final int h = height;

		final int off = state == ToggleState.PUSH ? 1 : 0;

		switch (state) {
			default:
				cnv.fillRect(0, off, w, h, 0xFFFFCA13);
				break;
			case ROLL:
			case PUSH:
				cnv.fillRect(0, off, w, h, 0xFFFF8A00);
		}

		super.paint(cnv);
	}

	public PlainButtonSkin(final LabelWidget label) {
		super(label, null, null);
	}
}
