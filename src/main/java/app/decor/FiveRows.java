/*
 * Cuts one vertical strip of a source image into five stacked pieces at six y coordinates, then
 * draws them over any height. The first, third and fifth pieces keep their source height, while
 * the second and fourth stretch to share the rest. Setting buffered builds the two stretching
 * pieces as TiledDrawable instead of Placement. The constructor fixes the natural height as the
 * sum of the three fixed heights and the natural width as the widest of them. Acquire and release
 * go to all five pieces.
 */
package app.decor;

import app.font2.Overlay;
import app.image.FullRenderSurface;
import app.image.RenderSurface;
import graphics.Canvas2;

public final class FiveRows extends Overlay.OverlayBase {

	/**
	 * first, third and fifth are always Placement instances, which the constructor's casts depend
	 * on.
	 */
	public final RenderSurface first, second, third, fourth, fifth;
	public int firstSize;
	public int middleSize;
	public int lastSize;
	public int maxWidth;

	public FiveRows(FullRenderSurface sourceImage, int xStart, int xEnd, int yTop1, int yTop2, int yMiddle, int yMid2, int yBottom, int yEnd, boolean buffered) {
		Placement placeTop = new Placement(xStart, yTop1, xEnd - xStart, yTop2 - yTop1, sourceImage);
		Overlay.OverlayBase placeMiddle1 = buffered ? new TiledDrawable(xStart, yTop2, xEnd - xStart, yMiddle - yTop2, sourceImage) : new Placement(xStart, yTop2, xEnd - xStart, yMiddle - yTop2, sourceImage);
		Placement placeMiddle2 = new Placement(xStart, yMiddle, xEnd - xStart, yMid2 - yMiddle, sourceImage);
		Overlay.OverlayBase placeMiddle3 = buffered ? new TiledDrawable(xStart, yMid2, xEnd - xStart, yBottom - yMid2, sourceImage) : new Placement(xStart, yMid2, xEnd - xStart, yBottom - yMid2, sourceImage);
		Placement placeBottom = new Placement(xStart, yBottom, xEnd - xStart, yEnd - yBottom, sourceImage);
		this.first = placeTop;
		this.second = placeMiddle1;
		this.third = placeMiddle2;
		this.fourth = placeMiddle3;
		this.fifth = placeBottom;
		// Negative sizes from reversed coordinates are clamped to 0. Every piece spans xStart to
		// xEnd, so the three widths compared are equal.
		this.maxWidth = 0;
		if (((Placement) this.first).getWidth() > 0)
			this.maxWidth = ((Placement) this.first).getWidth();
		if (((Placement) this.third).getWidth() > this.maxWidth)
			this.maxWidth = ((Placement) this.third).getWidth();
		if (((Placement) this.fifth).getWidth() > this.maxWidth)
			this.maxWidth = ((Placement) this.fifth).getWidth();
		this.firstSize = 0;
		if (((Placement) this.first).getHeight() > 0)
			this.firstSize = ((Placement) this.first).getHeight();
		this.middleSize = 0;
		if (((Placement) this.third).getHeight() > 0)
			this.middleSize = ((Placement) this.third).getHeight();
		this.lastSize = 0;
		if (((Placement) this.fifth).getHeight() > 0)
			this.lastSize = ((Placement) this.fifth).getHeight();
	}

	@Override
	public final void acquire() {
		this.first.acquire();
		this.second.acquire();
		this.third.acquire();
		this.fourth.acquire();
		this.fifth.acquire();
	}

	@Override
	public final void release() {
		this.first.release();
		this.second.release();
		this.third.release();
		this.fourth.release();
		this.fifth.release();
	}

	@Override
	public final int scaleX(int viewHeight) {
		// viewHeight is not used; the width is the one fixed in the constructor.
		return this.maxWidth;
	}

	@Override
	public final int getWidth() {
		return this.maxWidth;
	}

	@Override
	public final int getHeight() {
		return this.firstSize + this.middleSize + this.lastSize;
	}

	@Override
	public final int scaleY(int viewWidth) {
		return getHeight();
	}

	@Override
	public final void drawRegion(Canvas2 g, int x0, int y0, int width, int height, long gametime) {
		// The leftover is split with integer division and the odd pixel goes to the fourth piece.
		// For example, height 81 with fixed heights 8, 12 and 8 leaves 53, giving 26 to the second
		// piece and 27 to the fourth. The fifth piece then starts at y0 + 8 + 26 + 12 + 27 = y0 +
		// 73 and ends at y0 + 81.
		int midHeight = height - this.firstSize - this.middleSize - this.lastSize;
		int y1 = y0 + this.firstSize;
		int midHeight1 = midHeight / 2;
		int y2 = y1 + midHeight1;
		int y3 = y2 + this.middleSize;
		int midHeight2 = midHeight - midHeight1;
		// Every piece is drawn at the full given width regardless of its own source width.
		this.first.drawRegion(g, x0, y0, width, this.firstSize, gametime);
		this.second.drawRegion(g, x0, y1, width, midHeight / 2, gametime);
		this.third.drawRegion(g, x0, y2, width, this.middleSize, gametime);
		this.fourth.drawRegion(g, x0, y3, width, midHeight2, gametime);
		this.fifth.drawRegion(g, x0, y3 + midHeight2, width, this.lastSize, gametime);
	}
}
