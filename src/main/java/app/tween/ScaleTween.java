/*
 * Scales the canvas about the centre of the drawn area, shifted by the offsets. Each axis starts
 * at the stored percentage and moves toward 100 percent as eased progress goes to 1. restoreState
 * pops the scale, and positions pass through unchanged.
 */
package app.tween;

import app.graphics.Canvas;
import app.math.MathUtil;

/**
 * Scales the canvas about the centre of the drawn area from the given
 * percentages back to full size.
 */
public final class ScaleTween extends Tween {

	public static final ScaleTweenSerializer SERIALIZER10 = new ScaleTweenSerializer();

	/**
	 * Starting scale per axis in percent, so 100 means no change.
	 */
	public int scaleX;
	public int scaleY;

	public ScaleTween() {
		super();
	}

	@Override
	public final byte getId() {
		return (byte) 5;
	}

	@Override
	public final void applyState(final Canvas c, final long time, final float areaWidth, final float areaHeight,
			float x, float y, final float width, final float height, final float offsetX, final float offsetY) {
		final float p = easedProgress(time);
		final float r = 1.0F - p;
		// Each factor runs linearly from its start to 1. Example: scaleX 50 at progress 0.5 gives
		// 0.5 * 0.5 + 0.5 = 0.75. A start of 0 or below is raised to 0.001, so the starting factor
		// is not zero.
		c.pushScaledAround(MathUtil.max(0.001F, scaleX / 100.0F) * r + p, MathUtil.max(0.001F, scaleY / 100.0F) * r + p,
				width / 2.0F + x + offsetX, height / 2.0F + y + offsetY);
	}

	@Override
	public final void restoreState(Canvas c, long time) {
		c.popScale();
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

	/**
	 * Sets only duration, easing and the two percentages.
	 */
	public static ScaleTween create(final long duration, final Easing easing, final int scaleX, final int scaleY) {
		ScaleTween tween = new ScaleTween();
		tween.duration = duration;
		tween.easing = easing;
		tween.scaleX = scaleX;
		tween.scaleY = scaleY;
		return tween;
	}
}
