/*
 * Fades the canvas alpha while drawing. applyState maps the eased progress from the stored
 * starting alpha up to full opacity before the surface is drawn, and restoreState pops the colour
 * afterwards. Positions pass through unchanged.
 */
package app.tween;

import app.graphics.Canvas;
import app.math.MathUtil;

/**
 * Fades the canvas alpha from the given starting value (0-255) up to full
 * opacity.
 */
public final class AlphaTween extends Tween {

	public static final AlphaTweenSerializer SERIALIZER4 = new AlphaTweenSerializer();

	/**
	 * Starting opacity on a 0-255 scale, read by the serializer from one unsigned byte.
	 */
	public int alpha;

	public AlphaTween() {
		super();
	}

	@Override
	public final byte getId() {
		return (byte) 1;
	}

	@Override
	public final void applyState(final Canvas c, final long time, float areaWidth, float areaHeight, float x,
			float y, float width, float height, float offsetX, float offsetY) {
		final float start = alpha / 255f;
		// Example: alpha 51 gives start 0.2, and at eased progress 0.5 the alpha is 0.5 * 0.8 +
		// 0.2 = 0.6. Clamping keeps an overshooting easing between start and 1.
		c.setAlpha(MathUtil.clamp(easedProgress(time), 0f, 1f) * (1f - start) + start);
	}

	@Override
	public final void restoreState(Canvas c, long time) {
		c.popColor();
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
