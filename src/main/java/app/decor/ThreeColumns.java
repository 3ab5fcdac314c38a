/*
 * Splits one horizontal strip of a source image at four x coordinates into left, middle and right
 * pieces, then draws them across any width. The outer two pieces keep their source width and the
 * middle fills the gap between them. With buffered set, the middle is a TiledDrawable rather than
 * a Placement. The natural width counts only the outer pieces, since the middle stretches, and the
 * natural height is the tallest of the three; the constructor works out both once.
 */
package app.decor;

import app.font2.Overlay;
import app.image.FullRenderSurface;
import app.image.RenderSurface;
import graphics.Canvas2;

public final class ThreeColumns extends Overlay.OverlayBase {

	public final RenderSurface left, middle, right;
	public int leftWidth;
	public int rightWidth;
	public int maxSpan;

	public ThreeColumns(FullRenderSurface sourceImage, int xLeft, int xMiddle, int xRight, int xEnd, int yStart, int yEnd) {
		this(sourceImage, xLeft, xMiddle, xRight, xEnd, yStart, yEnd, false);
	}

	public ThreeColumns(FullRenderSurface sourceImage, int xLeft, int xMiddle, int xRight, int xEnd, int yStart, int yEnd, boolean buffered) {
		Placement placeLeft = new Placement(xLeft, yStart, xMiddle - xLeft, yEnd - yStart, sourceImage);
		Overlay.OverlayBase placeMiddle = buffered ? new TiledDrawable(xMiddle, yStart, xRight - xMiddle, yEnd - yStart, sourceImage) : new Placement(xMiddle, yStart, xRight - xMiddle, yEnd - yStart, sourceImage);
		Placement placeRight = new Placement(xRight, yStart, xEnd - xRight, yEnd - yStart, sourceImage);
		this.left = placeLeft;
		this.middle = placeMiddle;
		this.right = placeRight;
		// Negative sizes from reversed coordinates are clamped to 0 by the > 0 tests.
		this.maxSpan = 0;
		if (((Placement) this.left).getHeight() > 0)
			this.maxSpan = ((Placement) this.left).getHeight();
		// The middle is read through RenderSurface without a cast because it may be a
		// TiledDrawable.
		if (this.middle.getHeight() > this.maxSpan)
			this.maxSpan = this.middle.getHeight();
		if (((Placement) this.right).getHeight() > this.maxSpan)
			this.maxSpan = ((Placement) this.right).getHeight();
		this.leftWidth = 0;
		if (((Placement) this.left).getWidth() > 0)
			this.leftWidth = ((Placement) this.left).getWidth();
		this.rightWidth = 0;
		if (((Placement) this.right).getWidth() > 0)
			this.rightWidth = ((Placement) this.right).getWidth();
	}

	@Override
	public final void acquire() {
		this.left.acquire();
		this.middle.acquire();
		this.right.acquire();
	}

	@Override
	public final void release() {
		this.left.release();
		this.middle.release();
		this.right.release();
	}

	@Override
	public final int scaleX(int viewHeight) {
		// viewHeight is not used.
		return this.leftWidth + this.rightWidth;
	}

	@Override
	public final int getWidth() {
		return this.leftWidth + this.rightWidth;
	}

	@Override
	public final int getHeight() {
		return this.maxSpan;
	}

	@Override
	public final int scaleY(int viewWidth) {
		return this.maxSpan;
	}

	@Override
	public final void drawRegion(Canvas2 g, int x0, int y0, int width, int height, long gametime) {
		// For example, width 40 with outer widths 12 and 12 gives a middle 16 wide at x0 + 12, and
		// puts the right piece at x0 + 28.
		int middleW = width - this.leftWidth - this.rightWidth;
		int x1 = x0 + this.leftWidth;
		int x2 = x1 + middleW;
		this.left.drawRegion(g, x0, y0, this.leftWidth, height, gametime);
		// When width is below leftWidth + rightWidth, only the left piece is drawn and the middle
		// and right pieces are skipped.
		if (middleW < 0)
			return;
		this.middle.drawRegion(g, x1, y0, middleW, height, gametime);
		this.right.drawRegion(g, x2, y0, this.rightWidth, height, gametime);
	}
}
