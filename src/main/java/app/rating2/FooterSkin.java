/*
 * Paints the footer background under its child: a full fill, then a 30-pixel band across the top
 * and a 3-pixel strip along the bottom, then the child via super.
 */
package app.rating2;

import app.graphics.Canvas;
import app.layout2.AlignedCell;
import app.layout2.PaddedBox;

public final class FooterSkin extends AlignedCell {

	@Override
	public void paint(final Canvas cnv) {

		final int w = width;
		final int h = height;

		cnv.fillRect(0, 0, w, h, 0xFF005B86);
		cnv.fillRect(0, 0, w, 30, 0xFF0077AE);
		cnv.fillRect(0, h -3, w, 3, 0xFFEE1C24);
		super.paint(cnv);
	}

	public FooterSkin(PaddedBox child) {
		super(child);
	}
}
