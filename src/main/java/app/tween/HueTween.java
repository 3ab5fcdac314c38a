/*
 * Tints the canvas while drawing. applyState pushes a tint colour that ArrayUtil.lerp computes
 * from the clamped eased progress, the stored colour and opaque white. restoreState pops it after
 * the surface is drawn, and positions pass through unchanged.
 */
package app.tween;

import app.account.ArrayUtil;
import app.graphics.Canvas;
import app.math.MathUtil;

/**
 * Tints the canvas with the given ARGB colour blended against white by the
 * eased progress.
 */
public final class HueTween extends Tween {

	public static final HueTweenSerializer SERIALIZER6 = new HueTweenSerializer();

	/**
	 * ARGB colour as a packed int, stored in full by the serializer.
	 */
	public int hue;

	public HueTween() {
		super();
	}

	/**
	 * Sets only duration, easing and hue. A duration of 0 makes easedProgress return 1 from the
	 * first frame.
	 */
	public static HueTween create(final long duration, final Easing easing, final int hue) {
		HueTween tween = new HueTween();
		tween.duration = duration;
		tween.easing = easing;
		tween.hue = hue;
		return tween;
	}

	@Override
	public final byte getId() {
		return (byte) 3;
	}

	@Override
	public final void applyState(Canvas c, long time, float areaWidth, float areaHeight, float x, float y,
			float width, float height, float offsetX, float offsetY) {
		c.pushTint(ArrayUtil.lerp(MathUtil.clamp(easedProgress(time), 0f, 1f), hue, 0xFFFFFFFF));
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
