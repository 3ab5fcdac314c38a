/*
 * Lays out one child surface inside a drawing region according to a horizontal and a vertical
 * placement. drawRegion picks the child's width from the region width and the child's own sizes.
 * It derives the height with scaleY from that width and caps it at the region height. It then
 * moves the origin to the left, centre or right edge and to the top, middle or bottom edge. Fill
 * placements take the full region extent instead. Size queries forward to the child and return 0
 * when there is none, and WrapperBase handles attach counting for the child.
 */
package app.decor;

import androidx.activity.result.ScreenHelpers;
import app.error.UncheckedException;
import app.image.RenderSurface;
import graphics.Canvas2;
import app.math.MathUtil;
import ui.layout.HorizontalPlacement;
import ui.layout.VerticalPlacement;

public class AlignedWrapper extends WrapperBase {
	/**
	 * Read on each drawRegion call, so a change applies to the next draw; with a child present, a
	 * null value makes the switch throw a NullPointerException.
	 */
	public HorizontalPlacement horizontalAlignment;
	public VerticalPlacement verticalAlignment;
	
	public AlignedWrapper() {
		// Starts with no child and with CENTER and MIDDLE placement, so drawRegion draws nothing
		// until setChild supplies a child.
		this(null);
	}
	
	public AlignedWrapper(RenderSurface surface) {
		this(surface, HorizontalPlacement.CENTER, VerticalPlacement.MIDDLE);
	}
	
	public AlignedWrapper(RenderSurface surface, HorizontalPlacement aHorizontalAlignment,
	VerticalPlacement aVerticalAlignment) {
		// attachCount is still 0 during construction, so this only stores the surface and makes no
		// acquire calls.
		super.setChild(surface);
		horizontalAlignment = aHorizontalAlignment;
		verticalAlignment = aVerticalAlignment;
	}
	
	@Override
	public final void setChild(RenderSurface value) {
		// Unlike the sibling wrappers, which block setChild, this one keeps replacement open;
		// WrapperBase moves the current attach count to the new child.
		super.setChild(value);
	}
	
	@Override
	public final int scaleX(int dimension) {
		if (child != null) {
			// Forwards the value unchanged, because alignment affects only where the child is
			// drawn, not the sizes it reports.
			return child.scaleX(dimension);
		}
		return 0;
	}
	
	@Override
	public void drawRegion(Canvas2 canvas, int x, int y, int width,
	int height, long clockTime) {
		// Without a child nothing is drawn and no placement is checked, so an unhandled placement
		// only throws once a child exists.
		if (child != null) {
			switch (horizontalAlignment) {
				case LEFT: {
					// The width is MathUtil.clamp over the region width, the child's natural width
					// and the width the child gives for the region height; every vertical case
					// below reuses it.
					int childWidth = MathUtil.clamp(width, child.getWidth(), child.scaleX(height));

					switch (verticalAlignment) {
						case TOP: {
							// The height follows from the chosen width and is capped so the child
							// never extends below the region.
							int childHeight = child.scaleY(childWidth);
							if (childHeight > height) { childHeight = height; }
							child.drawRegion(canvas, x, y, childWidth, childHeight, clockTime);
							break;
						}
						case MIDDLE: {
							int childHeight = child.scaleY(childWidth);
							if (childHeight > height) { childHeight = height; }
							// Centres the child vertically on the offset computed by ScreenHelpers.centerOffset from
							// the region height, child height, 2 and y.
							child.drawRegion(canvas, x,
								ScreenHelpers.centerOffset(height, childHeight, 2, y),
								childWidth, childHeight, clockTime);
							break;
						}
						case BOTTOM: {
							int childHeight = child.scaleY(childWidth);
							if (childHeight > height) { childHeight = height; }
							// Aligns the bottom edge: with y 10, height 100 and childHeight 40,
							// the child starts at 70 and ends at 110.
							child.drawRegion(canvas, x, height - childHeight + y,
								childWidth, childHeight, clockTime);
							break;
						}
						// FILL_Y on this axis uses the full region height and ignores scaleY.
						case FILL_Y: {
							child.drawRegion(canvas, x, y, childWidth, height, clockTime);
							break;
						}
						default:
							// Reached only for a constant not listed here, and it throws before
							// anything is drawn.
							throw new UncheckedException("Placement not implemented: " + verticalAlignment);
					}
					break;
				}
				case CENTER: {
					int childWidth = MathUtil.clamp(width, child.getWidth(), child.scaleX(height));

					switch (verticalAlignment) {
						case TOP: {
							int childHeight = child.scaleY(childWidth);
							if (childHeight > height) { childHeight = height; }
							// Horizontal centring uses the same helper as the vertical case, given
							// width, childWidth and x.
							child.drawRegion(canvas,
								ScreenHelpers.centerOffset(width, childWidth, 2, x), y,
								childWidth, childHeight, clockTime);
							break;
						}
						case MIDDLE: {
							int childHeight = child.scaleY(childWidth);
							if (childHeight > height) { childHeight = height; }
							child.drawRegion(canvas,
								ScreenHelpers.centerOffset(width, childWidth, 2, x),
								ScreenHelpers.centerOffset(height, childHeight, 2, y),
								childWidth, childHeight, clockTime);
							break;
						}
						case BOTTOM: {
							int childHeight = child.scaleY(childWidth);
							if (childHeight > height) { childHeight = height; }
							child.drawRegion(canvas,
								ScreenHelpers.centerOffset(width, childWidth, 2, x),
								height - childHeight + y,
								childWidth, childHeight, clockTime);
							break;
						}
						case FILL_Y: {
							// Vertical fill still centres horizontally, but it passes the full
							// height and skips both scaleY and the cap.
							child.drawRegion(canvas, ScreenHelpers.centerOffset(width, childWidth, 2, x),
								y,
								childWidth, height, clockTime);
							break;
						}
						default:
							throw new UncheckedException("Placement not implemented: " + verticalAlignment);
					}
					break;
				}
				case RIGHT: {
					int childWidth = MathUtil.clamp(width, child.getWidth(), child.scaleX(height));

					switch (verticalAlignment) {
						case TOP: {
							int childHeight = child.scaleY(childWidth);
							if (childHeight > height) { childHeight = height; }
							// Aligns the right edge: with x 20, width 200 and childWidth 50, the
							// child starts at 170.
							child.drawRegion(canvas, width - childWidth + x, y,
								childWidth, childHeight, clockTime);
							break;
						}
						case MIDDLE: {
							int childHeight = child.scaleY(childWidth);
							if (childHeight > height) { childHeight = height; }
							child.drawRegion(canvas, width - childWidth + x,
								ScreenHelpers.centerOffset(height, childHeight, 2, y),
								childWidth, childHeight, clockTime);
							break;
						}
						case BOTTOM: {
							int childHeight = child.scaleY(childWidth);
							if (childHeight > height) { childHeight = height; }
							child.drawRegion(canvas, width - childWidth + x, height - childHeight + y,
								childWidth, childHeight, clockTime);
							break;
						}
						case FILL_Y: {
							child.drawRegion(canvas, width - childWidth + x, y,
								childWidth, height, clockTime);
							break;
						}
						default:
							throw new UncheckedException("Placement not implemented: " + verticalAlignment);
					}
					break;
				}
				// FILL_X gives the child the whole width, so its height is derived
				// from the region width.
				case FILL_X: {
					switch (verticalAlignment) {
						case TOP: {
							// No clamp here: the region width goes straight to scaleY, so the
							// child's natural width plays no part.
							int childHeight = child.scaleY(width);
							if (childHeight > height) { childHeight = height; }
							child.drawRegion(canvas, x, y, width, childHeight, clockTime);
							break;
						}
						case MIDDLE: {
							int childHeight = child.scaleY(width);
							if (childHeight > height) { childHeight = height; }
							child.drawRegion(canvas, x,
								ScreenHelpers.centerOffset(height, childHeight, 2, y),
								width, childHeight, clockTime);
							break;
						}
						case BOTTOM: {
							int childHeight = child.scaleY(width);
							if (childHeight > height) { childHeight = height; }
							child.drawRegion(canvas, x, height - childHeight + y,
								width, childHeight, clockTime);
							break;
						}
						case FILL_Y: {
							// With both fills, the child covers the whole region whatever its own
							// sizes are.
							child.drawRegion(canvas, x, y, width, height, clockTime);
							break;
						}
						default:
							throw new UncheckedException("Placement not implemented: " + verticalAlignment);
					}
					break;
				}
				default:
					// Any other horizontal placement throws, whatever the vertical one is.
					throw new UncheckedException("Placement not implemented: " + horizontalAlignment);
			}
		}
	}
	
	@Override
	public final int getWidth() {
		if (child != null) {
			// Returns the child's natural width, not the width that drawRegion uses.
			return child.getWidth();
		}
		return 0;
	}
	
	@Override
	public final int getHeight() {
		if (child != null) {
			return child.getHeight();
		}
		return 0;
	}
	
	@Override
	public final int scaleY(int dimension) {
		if (child != null) {
			return child.scaleY(dimension);
		}
		return 0;
	}
}
