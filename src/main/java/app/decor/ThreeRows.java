/*
 * Splits one vertical strip of a source image at four y coordinates into top, middle and bottom
 * pieces, then draws them over any height. The top and bottom keep their source height and the
 * middle fills the gap between them. With buffered set, the middle is a TiledDrawable instead of a
 * Placement. The natural height counts only the top and bottom, since the middle stretches, and
 * the natural width is the widest of the three; the constructor computes both once.
 */
package app.decor;

import app.font2.Overlay;
import app.image.FullRenderSurface;
import app.image.RenderSurface;
import graphics.Canvas2;

public final class ThreeRows extends Overlay.OverlayBase {

	public final RenderSurface top;
	public final RenderSurface middle;
	public final RenderSurface bottom;
	public int topSize;
	public int bottomSize;
	public int maxWidth;

	public ThreeRows(FullRenderSurface sourceImage, int xStart, int xEnd, int yTop, int yMiddle, int yBottom, int yEnd) {
		this(sourceImage, xStart, xEnd, yTop, yMiddle, yBottom, yEnd, false);
	}

	public ThreeRows(FullRenderSurface sourceImage, int xStart, int xEnd, int yTop, int yMiddle, int yBottom, int yEnd, boolean buffered) {
		Placement placeTop = new Placement(xStart, yTop, xEnd - xStart, yMiddle - yTop, sourceImage);
		Overlay.OverlayBase placeMiddle = buffered ? new TiledDrawable(xStart, yMiddle, xEnd - xStart, yBottom - yMiddle, sourceImage) : new Placement(xStart, yMiddle, xEnd - xStart, yBottom - yMiddle, sourceImage);
		Placement placeBottom = new Placement(xStart, yBottom, xEnd - xStart, yEnd - yBottom, sourceImage);
		this.top = placeTop;
		this.middle = placeMiddle;
		this.bottom = placeBottom;
		// Negative sizes from reversed coordinates are clamped to 0 by the > 0 tests.
		this.maxWidth = 0;
		if (((Placement) this.top).getWidth() > 0)
			this.maxWidth = ((Placement) this.top).getWidth();
		// The middle is queried as a RenderSurface without a cast because it may be a
		// TiledDrawable.
		if (this.middle.getWidth() > this.maxWidth)
			this.maxWidth = this.middle.getWidth();
		if (((Placement) this.bottom).getWidth() > this.maxWidth)
			this.maxWidth = ((Placement) this.bottom).getWidth();
		this.topSize = 0;
		if (((Placement) this.top).getHeight() > 0)
			this.topSize = ((Placement) this.top).getHeight();
		this.bottomSize = 0;
		if (((Placement) this.bottom).getHeight() > 0)
			this.bottomSize = ((Placement) this.bottom).getHeight();
	}

	@Override
	public final void acquire() {
		this.top.acquire();
		this.middle.acquire();
		this.bottom.acquire();
	}

	@Override
	public final void release() {
		this.top.release();
		this.middle.release();
		this.bottom.release();
	}

	@Override
	public final int scaleX(int viewHeight) {
		// viewHeight is not used.
		return this.maxWidth;
	}

	@Override
	public final int getWidth() {
		return this.maxWidth;
	}

	@Override
	public final int getHeight() {
		return this.topSize + this.bottomSize;
	}

	@Override
	public final int scaleY(int viewWidth) {
		return this.topSize + this.bottomSize;
	}

	@Override
	public final void drawRegion(Canvas2 g, int x0, int y0, int width, int height, long gametime) {
		// For example, height 50 with top and bottom heights 10 and 14 gives a middle 26 high at
		// y0 + 10, and puts the bottom piece at y0 + 36.
		int middleH = height - this.topSize - this.bottomSize;
		int y1 = y0 + this.topSize;
		int y2 = y1 + middleH;
		this.top.drawRegion(g, x0, y0, width, this.topSize, gametime);
		// When height is below topSize + bottomSize, only the top piece is drawn and the middle
		// and bottom pieces are skipped.
		if (middleH < 0)
			return;
		this.middle.drawRegion(g, x0, y1, width, middleH, gametime);
		this.bottom.drawRegion(g, x0, y2, width, this.bottomSize, gametime);
	}
}
