/*
 * Draws its child turned by a whole number of quarter turns. For 90 and 270 degrees, width and
 * height are swapped both in the size queries and in the region the child draws into. drawRegion
 * moves the origin to the region, rotates by rotation.radians, and shifts again so the turned
 * child lands back inside the region. It then draws the child at 0,0 and pops the three
 * transforms.
 */
package app.decor;

import app.error.UncheckedException;
import app.image.RenderSurface;
import graphics.Canvas2;
import ui.layout.Rotation;

public final class RotatedWrapper extends WrapperBase {
	public Rotation rotation;
	
	public RotatedWrapper(RenderSurface surface, Rotation aRotation) {
		super.setChild(surface);
		rotation = aRotation;
	}
	
	@Override
	public final void setChild(RenderSurface value) {
		throw null;
	}
	
	@Override
	public final int scaleX(int dimension) {
		// Quarter turns swap the axes, so the child's height answer serves as this wrapper's
		// width.
		if (null != child) {
			switch (rotation) {
				case DEG_090:
				case DEG_270:
					return child.scaleY(dimension);
				case DEG_180:
				case DEG_000:
					return child.scaleX(dimension);
				default:
					throw new UncheckedException("Rotation not implemented: " + rotation);
			}
		}
		return 0;
	}

	@Override
	public final void drawRegion(Canvas2 canvas, int x, int y, int width,
	int height, long clockTime) {
		if (null != child) {
			canvas.translate(x, y);
			float radians = rotation.radians;
			canvas.rotate(radians);

			// Shift the rotated child back into the target region; quarter turns swap its size
			switch (rotation) {
				case DEG_090: {
					// For DEG_090 with width 100 and height 40, the canvas shifts by -100 and the
					// child draws 40 wide and 100 tall.
					canvas.translate(0, -width);
					int widthSwap = width;
					width = height;
					height = widthSwap;
					break;
				}
				case DEG_270: {
					canvas.translate(-height, 0);
					int widthSwap = width;
					width = height;
					height = widthSwap;
					break;
				}
				case DEG_000: {
					// A zero translate is still pushed so that the three pops below stay balanced
					// for every rotation.
					canvas.translate(0, 0);
					break;
				}
				case DEG_180: {
					canvas.translate(-width, -height);
					break;
				}
				default:
					throw new UncheckedException("Rotation not implemented: " + rotation);
			}

			child.drawRegion(canvas, 0, 0, width, height, clockTime);
			// The pops run in reverse of the pushes: the inner translate, then the rotation, then
			// the region translate.
			canvas.popTranslate();
			canvas.popRotate();
			canvas.popTranslate();
		}
	}

	@Override
	public final int getWidth() {
		if (null != child) {
			switch (rotation) {
				case DEG_270:
				case DEG_090:
					return child.getHeight();
				case DEG_180:
				case DEG_000:
					return child.getWidth();
				default:
					throw new UncheckedException("Rotation not implemented: " + rotation);
			}
		}
		return 0;
	}
	
	@Override
	public final int getHeight() {
		if (null != child) {
			switch (rotation) {
				case DEG_270:
				case DEG_090:
					return child.getWidth();
				case DEG_180:
				case DEG_000:
					return child.getHeight();
				default:
					throw new UncheckedException("Rotation not implemented: " + rotation);
			}
		}
		return 0;
	}
	
	@Override
	public final int scaleY(int dimension) {
		if (null != child) {
			switch (rotation) {
				case DEG_090:
				case DEG_270:
					return child.scaleX(dimension);
				case DEG_180:
				case DEG_000:
					return child.scaleY(dimension);
				default:
					throw new UncheckedException("Rotation not implemented: " + rotation);
			}
		}
		return 0;
	}
}
