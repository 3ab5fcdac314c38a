/*
 * Fills a region with a two-colour linear gradient that runs left to right or top to bottom. The
 * constructor builds a LinearMapper in relative units, sets its start to (0,0) and its end to
 * (1,0) or (0,1), and then stores both colours. drawRegion passes this mapper to the canvas as the
 * paint for the box. All size queries return 0.
 */
package app.decor;

import app.error.UncheckedException;
import app.font2.Overlay.OverlayBase;
import app.gradient.LinearMapper;
import graphics.Canvas2;
import ui.layout.Orientation;
import app.geometry2.PointF;

public final class GradientFill extends OverlayBase {
	public final LinearMapper gradient;
	
	public GradientFill(Orientation orientation, int startColor, int endColor) {
		gradient = LinearMapper.create(0, 0,
			-1, 0, 0, -1, LinearMapper.Units.RELATIVE);
		PointF start = gradient.start;
		// updateDirection is called after any change to start or end, and is skipped when a point
		// already holds the wanted values.
		if ((0 != start.x) || (0 != start.y)) {
			start.x = 0;
			start.y = 0;
			gradient.updateDirection();
		}
		switch (orientation) {
			case HORIZONTAL: {
				PointF end = gradient.end;
				if ((1 != end.x) || (0 != end.y)) {
					end.x = 1;
					end.y = 0;
					gradient.updateDirection();
				}
				break;
			}
			case VERTICAL: {
				PointF end = gradient.end;
				if ((0 != end.x) || (1 != end.y)) {
					end.x = 0;
					end.y = 1;
					gradient.updateDirection();
				}
				break;
			}
			default:
				// Any other orientation aborts construction, so no GradientFill is built with an
				// unset direction.
				throw new UncheckedException("Orientation not implemented: " + orientation);
		}
		gradient.startColor = startColor;
		gradient.endColor = endColor;
	}
	
	@Override
	public final void acquire() { }
	
	@Override
	public final int scaleX(int dimension) {
		return 0;
	}
	
	@Override
	public final void release() { }
	
	@Override
	public final void drawRegion(Canvas2 canvas, int x, int y, int width,
	int height, long clockTime) {
		canvas.drawBoxWithPaint(x, y, width, height, gradient);
	}
	
	@Override
	public final int getWidth() {
		return 0;
	}
	
	@Override
	public final int getHeight() {
		return 0;
	}
	
	@Override
	public final int scaleY(int dimension) {
		return 0;
	}
}
