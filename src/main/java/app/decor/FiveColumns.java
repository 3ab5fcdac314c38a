/*
 * Cuts one horizontal strip of a source image into five side-by-side pieces at six x coordinates,
 * then draws them across any width. The first, third and fifth pieces keep their source width,
 * while the second and fourth stretch to share whatever width is left. When buffered is set, the
 * two stretching pieces are built as TiledDrawable instead of Placement. The constructor works out
 * the natural width once as the sum of the three fixed pieces and the natural height as the
 * tallest of them. Acquire and release are forwarded to all five pieces.
 */
package app.decor;

import app.font2.Overlay;
import app.image.FullRenderSurface;
import app.image.RenderSurface;
import graphics.Canvas2;

public final class FiveColumns extends Overlay.OverlayBase {

	/**
	 * first, third and fifth are always Placement instances, which the constructor's casts rely
	 * on.
	 */
	public final RenderSurface first, second, third, fourth, fifth;
	public int firstSize;
	public int middleSize;
	public int lastSize;
	public int maxSpan;

	public FiveColumns(FullRenderSurface sourceImage, int col1, int col2, int col3, int col4, int col5, int col6, int yStart, int yEnd) {
		this(sourceImage, col1, col2, col3, col4, col5, col6, yStart, yEnd, false);
	}

	public FiveColumns(FullRenderSurface sourceImage, int col1, int col2, int col3, int col4, int col5, int col6, int yStart, int yEnd, boolean buffered) {
		Placement placeLeft = new Placement(col1, yStart, col2 - col1, yEnd - yStart, sourceImage);
		Overlay.OverlayBase placeMidLeft = buffered ? new TiledDrawable(col2, yStart, col3 - col2, yEnd - yStart, sourceImage) : new Placement(col2, yStart, col3 - col2, yEnd - yStart, sourceImage);
		Placement placeMidRight = new Placement(col3, yStart, col4 - col3, yEnd - yStart, sourceImage);
		Overlay.OverlayBase placeMidFar = buffered ? new TiledDrawable(col4, yStart, col5 - col4, yEnd - yStart, sourceImage) : new Placement(col4, yStart, col5 - col4, yEnd - yStart, sourceImage);
		Placement placeRight = new Placement(col5, yStart, col6 - col5, yEnd - yStart, sourceImage);
		this.first = placeLeft;
		this.second = placeMidLeft;
		this.third = placeMidRight;
		this.fourth = placeMidFar;
		this.fifth = placeRight;
		// Reversed coordinates would give negative sizes, which the > 0 tests clamp to 0. Every
		// piece spans yStart to yEnd, so the three heights compared are equal.
		this.maxSpan = 0;
		if (((Placement) this.first).getHeight() > 0)
			this.maxSpan = ((Placement) this.first).getHeight();
		if (((Placement) this.third).getHeight() > this.maxSpan)
			this.maxSpan = ((Placement) this.third).getHeight();
		if (((Placement) this.fifth).getHeight() > this.maxSpan)
			this.maxSpan = ((Placement) this.fifth).getHeight();
		this.firstSize = 0;
		if (((Placement) this.first).getWidth() > 0)
			this.firstSize = ((Placement) this.first).getWidth();
		this.middleSize = 0;
		if (((Placement) this.third).getWidth() > 0)
			this.middleSize = ((Placement) this.third).getWidth();
		this.lastSize = 0;
		if (((Placement) this.fifth).getWidth() > 0)
			this.lastSize = ((Placement) this.fifth).getWidth();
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
		// viewHeight is not used: the strip's width comes only from the fixed pieces.
		return getWidth();
	}

	@Override
	public final int getWidth() {
		return this.firstSize + this.middleSize + this.lastSize;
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
		// Leftover width is halved with integer division and the odd pixel goes to the fourth
		// piece. For example, width 101 with fixed sizes 10, 20 and 10 leaves 61, giving 30 to the
		// second piece and 31 to the fourth. The fifth piece then starts at x0 + 10 + 30 + 20 + 31
		// = x0 + 91 and ends at x0 + 101.
		int midWidth = width - this.firstSize - this.middleSize - this.lastSize;
		int x1 = x0 + this.firstSize;
		int midWidth1 = midWidth / 2;
		int x2 = x1 + midWidth1;
		int x3 = x2 + this.middleSize;
		int midWidth2 = midWidth - midWidth1;
		// Each piece gets the full given height, whatever its own source height.
		this.first.drawRegion(g, x0, y0, this.firstSize, height, gametime);
		this.second.drawRegion(g, x1, y0, midWidth / 2, height, gametime);
		this.third.drawRegion(g, x2, y0, this.middleSize, height, gametime);
		this.fourth.drawRegion(g, x3, y0, midWidth2, height, gametime);
		this.fifth.drawRegion(g, x3 + midWidth2, y0, this.lastSize, height, gametime);
	}
}
