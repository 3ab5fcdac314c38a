/*
 * Paints a two-colour checkerboard over the region. It first fills the whole region with one
 * colour, then paints every other square of side cellSize in a second colour, flipping the
 * starting phase on each row. It reports zero size and holds no resources.
 */
package app.decor;

import app.font2.Overlay.OverlayBase;
import graphics.Canvas2;

public final class CheckerboardFill extends OverlayBase {
	/**
	 * Shared instance; cellSize is public, so changing it here affects every user of INSTANCE.
	 */
	public static final CheckerboardFill INSTANCE = new CheckerboardFill();

	public int cellSize;

	public CheckerboardFill() {
		cellSize = 8;
	}

	@Override
	public final void drawRegion(Canvas2 canvas, int x, int y,
	int width, int height, long absoluteTime) {
		int limitX = x + width;
		int limitY = y + height;
		canvas.fillRect(x, y, width, height, -1);
		// Alternate cells are filled, shifting the pattern by one cell on each row
		for (int cellY = y, rowParity = 0; cellY < limitY; cellY += cellSize, rowParity ^= 1) {
			// The last row and column are clipped: a height of 20 with cellSize 8 gives rows of 8,
			// 8 and 4. cellSize must be positive, or the loops never advance.
			int dimensionY = Math.min(cellSize, limitY - cellY);
			for (int cellX = x, cellParity = rowParity; cellX < limitX; cellX += cellSize, cellParity ^= 1) {
				if (cellParity != 0) {
					int dimensionX = Math.min(cellSize, limitX - cellX);
					canvas.fillRect(cellX, cellY, dimensionX, dimensionY, -4144960);
				}
			}
		}
	}

	@Override
	public final void acquire() {}

	@Override
	public final void release() {}

	@Override
	public final int scaleX(int dimension) { return 0; }

	@Override
	public final int getWidth() { return 0; }

	@Override
	public final int getHeight() { return 0; }

	@Override
	public final int scaleY(int dimension) { return 0; }
}
