/*
 * Makes its child pulse. It draws the child normally, then draws it again with additive blending
 * under a white tint whose alpha rises and falls with clockTime over 2 × period. Size queries
 * forward to the child.
 */
package app.decor;

import app.image.RenderSurface;
import app.animation.BlendMode;
import graphics.Canvas2;
import app.math.MathUtil;

public final class PulseWrapper extends WrapperBase {
	public long period;
	
	public PulseWrapper(Placement content, long aPeriod) {
		super.setChild(content);
		period = aPeriod;
	}
	
	@Override
	public final void setChild(RenderSurface value) {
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
		if (null != child) {
			// Triangle wave between 0 and 1 over two periods
			float fraction = (float) MathUtil.abs(MathUtil.mod(clockTime, 2 * period) - period) / period;

			child.drawRegion(canvas, x, y, width, height, clockTime);
			canvas.pushBlendMode(BlendMode.ADD);
			// With period 1000, clockTime 0 gives fraction 1 and alpha 128, 500 gives 0.5 and 64,
			// and 1000 gives 0 and 0; the alpha goes in the top byte above white colour bits.
			int alpha = MathUtil.round(128 * fraction);
			canvas.pushTint((Math.min(alpha, 255) << 24) | 0xffffff);
			child.drawRegion(canvas, x, y, width, height, clockTime);
			canvas.popTint();
			canvas.popBlendMode();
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
