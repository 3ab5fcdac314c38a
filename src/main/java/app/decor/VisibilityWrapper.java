/*
 * Draws its child only while visible is true. visible starts false, so nothing shows until it is
 * set. Size queries forward to the child even while it is hidden.
 */
package app.decor;

import app.image.RenderSurface;
import graphics.Canvas2;

public final class VisibilityWrapper extends WrapperBase {
	public boolean visible;
	
	public VisibilityWrapper(PaddingWrapper wrapper) {
		super.setChild(wrapper);
		visible = false;
	}
	
	@Override
	public final void setChild(RenderSurface value) {
		// throw null raises a NullPointerException, so the child stays the one given to the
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
		if (visible && null != child) {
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
