/*
 * Shows its child only in alternate time slices of length period and draws nothing in between,
 * while size queries always forward to the child.
 */
package app.decor;

import app.font2.Overlay.OverlayBase;
import app.image.RenderSurface;
import graphics.Canvas2;

public final class BlinkingWrapper extends WrapperBase {
	public long period;
	
	public BlinkingWrapper(OverlayBase overlay, long aPeriod) {
		super.setChild(overlay);
		period = aPeriod;
	}
	
	@Override
	public final void setChild(RenderSurface value) {
		// throw null raises a NullPointerException, so the child can only be set by the
		// constructor.
		throw null;
	}
	
	@Override
	public final int scaleX(int dimension) {
		if (child != null) {
			return child.scaleX(dimension);
		}
		
		return 0;
	}

	@Override
	public final void drawRegion(Canvas2 canvas, int x, int y, int width,
	int height, long clockTime) {
		// With period 500, clockTime 0 to 499 gives quotient 0 and draws, while 500 to 999 gives 1
		// and skips; with a child present, period 0 throws ArithmeticException.
		if ((child != null) && (0 == (clockTime / period) % 2)) {
			child.drawRegion(canvas, x, y, width, height, clockTime);
		}
	}

	@Override
	public final int getWidth() {
		if (child != null) {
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
