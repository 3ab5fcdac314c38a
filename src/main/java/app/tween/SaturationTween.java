/*
 * Raises saturation while drawing. applyState sets the SAT_FULL effect with a strength that runs
 * from the stored start up to 1 as eased progress goes from 0 to 1, and restoreState pops the
 * shader afterwards.
 */
package app.tween;

import app.graphics.Canvas;
import graphics.RimMode;
import app.math.MathUtil;

/**
 * Moves the canvas saturation from the given starting value (0-255) up to full
 * saturation.
 */
public final class SaturationTween extends Tween {

	public static final SaturationTweenSerializer SERIALIZER7 = new SaturationTweenSerializer();

	/**
	 * Starting saturation on a 0-255 scale, read from one unsigned byte.
	 */
	public int saturation;

	public SaturationTween() {
	}

	@Override
	public final byte getId() {
		return (byte) 2;
	}

	@Override
	public final void applyState(Canvas c, long time, float areaWidth, float areaHeight, float x, float y,
			float width, float height, float offsetX, float offsetY) {
		final float start = saturation / 255f;
		// Example: saturation 0 gives a strength equal to the clamped progress, while saturation
		// 255 gives 1 throughout.
		c.setEffect(RimMode.SAT_FULL, MathUtil.clamp(easedProgress(time), 0f, 1f) * (1f - start) + start);
	}

	@Override
	public final void restoreState(Canvas c, long time) {
		c.popShader();
	}

	@Override
	public final float adjustY(float x, float y, long time, float areaWidth, float areaHeight, float left, float top,
			float width, float height, float offset) {
		return y;
	}

	@Override
	public final float adjustX(float x, float y, long time, float areaWidth, float areaHeight, float left, float top,
			float width, float height, float offset) {
		return x;
	}
}
