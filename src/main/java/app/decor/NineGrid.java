/*
 * Draws a source image as a nine-patch. Four x coordinates and four y coordinates split the source
 * into corners, edges and a center, and drawRegion lays these out so the corners keep their source
 * size while the edges and center fill the rest of the target rectangle. The tiled flag makes the
 * four edges repeat their source piece instead of being drawn in one blit; tileCenter does the
 * same for the center on its own. The natural size is the corner sizes summed, so scaleX and
 * scaleY ignore their argument. Acquire and release go straight to the wrapped surface.
 */
package app.decor;

import app.font2.Overlay;
import app.image.FullRenderSurface;
import graphics.Canvas2;

public class NineGrid extends Overlay.OverlayBase {
	public final FullRenderSurface child;
	/**
	 * leftEdge, centerLeft, centerRight and rightEdge are source x bounds from left to right;
	 * topEdge, centerTop, bottomStart and bottomEnd are the matching source y bounds from top to
	 * bottom.
	 */
	public final int leftEdge;
	public final int centerLeft;
	public final int centerRight;
	public final int rightEdge;
	public final int topEdge;
	public final int centerTop;
	public final int bottomStart;
	public final int bottomEnd;
	public final boolean tileCenter;
	public final boolean tiled;
	/**
	 * Corner sizes in source pixels, derived once from the bounds and used both as natural size
	 * and as fixed destination size.
	 */
	public final int leftWidth;
	public final int rightWidth;
	public final int topHeight;
	public final int bottomHeight;

	/**
	 * The middle arguments are stored as the source coordinates centerLeft, centerRight, centerTop
	 * and bottomStart. Neither edge tiling nor center tiling is enabled.
	 */
	public NineGrid(FullRenderSurface child, int leftEdge, int edgeLeftW, int edgeRightW, int rightEdge, int topEdge, int edgeTopH, int edgeBottomH, int bottomEdge) {
		this(child, leftEdge, edgeLeftW, edgeRightW, rightEdge, topEdge, edgeTopH, edgeBottomH, bottomEdge, false, false);
	}

	public NineGrid(FullRenderSurface child, int leftEdge, int edgeLeftW, int edgeRightW, int rightEdge, int topEdge, int edgeTopH, int edgeBottomH, int bottomEdge, boolean tileCenter) {
		this(child, leftEdge, edgeLeftW, edgeRightW, rightEdge, topEdge, edgeTopH, edgeBottomH, bottomEdge, tileCenter, false);
	}

	public NineGrid(FullRenderSurface child, int leftEdge, int centerLeft, int centerRight, int rightEdge, int topEdge, int centerTop, int bottomStart, int bottomEnd, boolean tileCenter, boolean tiled) {
		this.child = child;
		this.leftEdge = leftEdge;
		this.centerLeft = centerLeft;
		this.centerRight = centerRight;
		this.rightEdge = rightEdge;
		this.topEdge = topEdge;
		this.centerTop = centerTop;
		this.bottomStart = bottomStart;
		this.bottomEnd = bottomEnd;
		this.tileCenter = tileCenter;
		this.tiled = tiled;
		this.leftWidth = centerLeft - leftEdge;
		this.rightWidth = rightEdge - centerRight;
		this.topHeight = centerTop - topEdge;
		this.bottomHeight = bottomEnd - bottomStart;
	}

	@Override
	public final int scaleX(int viewHeight) {
		return this.leftWidth + this.rightWidth;
	}

	@Override
	public final int getWidth() {
		return this.leftWidth + this.rightWidth;
	}

	@Override
	public int getHeight() {
		return this.topHeight + this.bottomHeight;
	}

	@Override
	public int scaleY(int viewWidth) {
		return getHeight();
	}

	@Override
	public final void drawRegion(Canvas2 g, final int x0, final int y0, final int width, final int height, final long time) {
		// The destination columns start at x0, x1 and x2, and the rows at y0, y1 and y2. For
		// example, width 100 with corner widths 16 and 16 gives middleW 68, x1 = x0 + 16 and x2 =
		// x0 + 84, so the right column ends at x0 + 100.
		int middleW = width - this.leftWidth - this.rightWidth;
		int middleH = height - this.topHeight - this.bottomHeight;
		int x1 = x0 + this.leftWidth;
		int y1 = y0 + this.topHeight;
		int x2 = x0 + this.leftWidth + middleW;
		int y2 = y0 + this.topHeight + middleH;
		// Corner blits pass the same width and height for destination and source, so corners are
		// drawn at their natural size.
		this.child.blitRegion(g, x0, y0, this.leftWidth, this.topHeight, this.leftEdge, this.topEdge, this.centerLeft - this.leftEdge, this.centerTop - this.topEdge, time);

		if (this.tiled) {
			int tileW = this.centerRight - this.centerLeft;
			int tileH = this.centerTop - this.topEdge;
			// Tiling steps by the source piece size and cuts the last tile short: a 68-wide span
			// with 20-wide tiles is drawn as 20, 20, 20 and 8. Each tile takes the top-left srcW
			// by srcH of the piece, so tiles are copied at equal source and destination size. Both
			// tile sizes must be positive because the loops advance by them. Here tileH equals
			// topHeight, so there is a single row of tiles.
			for (int y = y0, maxY = y + this.topHeight; y < maxY; y += tileH) {
				int maxX = x1 + middleW;
				int srcH = (maxY - y < tileH ? maxY - y : tileH);
				for (int x = x1; x < maxX; x += tileW) {
					int srcW = (maxX - x < tileW ? maxX - x : tileW);
					this.child.blitRegion(g, x, y, srcW, srcH, this.centerLeft, this.topEdge, srcW, srcH, time);
				}
			}
		} else {
			// Non-tiled edges pass the whole source piece and the destination span to blitRegion
			// together, so any resizing is left to it.
			this.child.blitRegion(g, x1, y0, middleW, this.topHeight, this.centerLeft, this.topEdge, this.centerRight - this.centerLeft, this.centerTop - this.topEdge, time);
		}
		this.child.blitRegion(g, x2, y0, this.rightWidth, this.topHeight, this.centerRight, this.topEdge, this.rightEdge - this.centerRight, this.centerTop - this.topEdge, time);
		// The left edge fills the middle rows; in tiled mode it repeats down and, since tileW
		// equals leftWidth, uses a single column.
		if (this.tiled) {
			int tileW = this.centerLeft - this.leftEdge;
			int tileH = this.bottomStart - this.centerTop;
			for (int y = y1, maxY = y + middleH; y < maxY; y += tileH) {
				int maxX = x0 + this.leftWidth;
				int srcH = (maxY - y < tileH ? maxY - y : tileH);
				for (int x = x0; x < maxX; x += tileW) {
					int srcW = (maxX - x < tileW ? maxX - x : tileW);
					this.child.blitRegion(g, x, y, srcW, srcH, this.leftEdge, this.centerTop, srcW, srcH, time);
				}
			}
		} else {
			this.child.blitRegion(g, x0, y1, this.leftWidth, middleH, this.leftEdge, this.centerTop, this.centerLeft - this.leftEdge, this.bottomStart - this.centerTop, time);
		}
		// Center tiling is chosen only by tileCenter, independently of tiled, so edges and center
		// can be tiled or not separately.
		if (this.tileCenter) {
			int tileW = this.centerRight - this.centerLeft;
			int tileH = this.bottomStart - this.centerTop;
			for (int y = y1, maxY = y + middleH; y < maxY; y += tileH) {
				int maxX = x1 + middleW;
				int srcH = (maxY - y < tileH ? maxY - y : tileH);
				for (int x = x1; x < maxX; x += tileW) {
					int srcW = (maxX - x < tileW ? maxX - x : tileW);
					this.child.blitRegion(g, x, y, srcW, srcH, this.centerLeft, this.centerTop, srcW, srcH, time);
				}
			}
		} else {
			this.child.blitRegion(g, x1, y1, middleW, middleH, this.centerLeft, this.centerTop, this.centerRight - this.centerLeft, this.bottomStart - this.centerTop, time);
		}
		if (this.tiled) {
			int tileW = this.rightEdge - this.centerRight;
			int tileH = this.bottomStart - this.centerTop;
			for (int y = y1, maxY = y + middleH; y < maxY; y += tileH) {
				int maxX = x2 + this.rightWidth;
				int srcH = (maxY - y < tileH ? maxY - y : tileH);
				for (int x = x2; x < maxX; x += tileW) {
					int srcW = (maxX - x < tileW ? maxX - x : tileW);
					this.child.blitRegion(g, x, y, srcW, srcH, this.centerRight, this.centerTop, srcW, srcH, time);
				}
			}
		} else {
			this.child.blitRegion(g, x2, y1, this.rightWidth, middleH, this.centerRight, this.centerTop, this.rightEdge - this.centerRight, this.bottomStart - this.centerTop, time);
		}
		// The bottom corners, like the top ones, are blitted at natural size.
		this.child.blitRegion(g, x0, y2, this.leftWidth, this.bottomHeight, this.leftEdge, this.bottomStart, this.centerLeft - this.leftEdge, this.bottomEnd - this.bottomStart, time);
		if (this.tiled) {
			int tileW = this.centerRight - this.centerLeft;
			int tileH = this.bottomEnd - this.bottomStart;
			for (int y = y2, maxY = y + this.bottomHeight; y < maxY; y += tileH) {
				int maxX = x1 + middleW;
				int srcH = (maxY - y < tileH ? maxY - y : tileH);
				for (int x = x1; x < maxX; x += tileW) {
					int srcW = (maxX - x < tileW ? maxX - x : tileW);
					this.child.blitRegion(g, x, y, srcW, srcH, this.centerLeft, this.bottomStart, srcW, srcH, time);
				}
			}
		} else {
			this.child.blitRegion(g, x1, y2, middleW, this.bottomHeight, this.centerLeft, this.bottomStart, this.centerRight - this.centerLeft, this.bottomEnd - this.bottomStart, time);
		}
		// The last corner ends at x2 + rightWidth and y2 + bottomHeight, which are x0 + width and
		// y0 + height.
		this.child.blitRegion(g, x2, y2, this.rightWidth, this.bottomHeight, this.centerRight, this.bottomStart, this.rightEdge - this.centerRight,
				this.bottomEnd - this.bottomStart, time);
	}

	@Override
	public final void acquire() {
		this.child.acquire();
	}

	@Override
	public final void release() {
		this.child.release();
	}
}
