/*
 * Shows its child at a fixed scale factor. Reported sizes are the child's sizes multiplied by
 * scale. scaleX and scaleY divide the given dimension by scale, ask the child, and multiply the
 * answer back. drawRegion scales the canvas and hands the child the region divided by scale.
 */
package app.decor;

import app.image.RenderSurface;
import graphics.Canvas2;
import app.math.MathUtil;

public class ScaledWrapper extends WrapperBase {
	/**
	 * Must be non-zero, since scaleX, scaleY and drawRegion all divide by it.
	 */
	public final float scale;
	
	public ScaledWrapper(RenderSurface aSurface, float aScale) {
		super.setChild(aSurface);
		scale = aScale;
	}
	
	@Override
	public final void setChild(RenderSurface value) {
		throw null;
	}
	
	@Override
	public final int scaleX(int dimension) {
		if (child != null) {
			// With scale 2 and dimension 100, the child is asked for 50, and an answer of 30
			// becomes 60.
			return MathUtil.round(child.scaleX(MathUtil.round((float) dimension / scale)) * scale);
		}
		return 0;
	}

	@Override
	public final void drawRegion(Canvas2 canvas, int x, int y, int width,
	int height, long clockTime) {
		if (null != child) {
			// The canvas scale is pushed and x and y are divided by scale, so the origin
			// stays in place. popScale must follow the draw.
			canvas.scale(scale);
			child.drawRegion(canvas, MathUtil.round((float) x / scale), MathUtil.round((float) y / scale),
				MathUtil.round((float) width / scale), MathUtil.round((float) height / scale),
				clockTime);
			canvas.popScale();
		}
	}

	@Override
	public final int getWidth() {
		if (child != null) {
			return MathUtil.round(child.getWidth() * scale);
		}
		
		return 0;
	}
	
	@Override
	public final int getHeight() {
		if (child != null) {
			return MathUtil.round(child.getHeight() * scale);
		}
		
		return 0;
	}
	
	@Override
	public final int scaleY(int dimension) {
		if (child != null) {
			return MathUtil.round(child.scaleY(MathUtil.round((float) dimension / scale)) * scale);
		}
		
		return 0;
	}
}
