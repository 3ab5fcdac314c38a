/*
 * Warps the drawn area into a quadrilateral by handing the canvas four source corners and four
 * destination corners. The distortion scales with the remaining angle and vanishes when eased
 * progress reaches 1. restoreState pops the transform pushed here, and positions pass through
 * unchanged.
 */
package app.tween;

import app.graphics.Canvas;
import app.math.MathUtil;

/**
 * Distorts the drawn rectangle into a quadrilateral that turns about its centre
 * by the given angle (in degrees), easing back to the plain rectangle.
 */
public final class DiamondTween extends Tween {
	
	public static final DiamondTweenSerializer SERIALIZER5 = new DiamondTweenSerializer();
	
	/**
	 * Starting angle in degrees, applied in full at progress 0.
	 */
	public int angle;
	
	public DiamondTween() {
		super();
	}

	@Override
	public final byte getId() {
		return (byte) 7;
	}

	@Override
	public final void applyState(final Canvas c, final long time, final float areaWidth, final float areaHeight, final float x, final float y, final float width, final float height, final float offsetX, final float offsetY) {
		// degrees to radians
		final float radians = (1.0F - easedProgress(time)) * angle * 0.017453292F;
		
		final float halfWidth = width / 2.0F;
		final float halfHeight = height / 2.0F;
		final float pivx = x + halfWidth;
		final float pivy = y + halfHeight;
		
		// The left and right edges sit horizOffX from the centre. The left edge spans pivy ±
		// verticOffY and the right edge pivy ± verticOffY2, so at angle 0 they match the
		// rectangle. Example: 100 by 40 at the origin with 90 degrees gives a left edge from -10
		// to 50 and a right edge from 10 to 30, both at x = 50.
		final float horizOffX = MathUtil.cos(radians) * halfWidth;
		final float quarterHeight = halfHeight / 2.0F;
		final float verticOffY = MathUtil.sin(radians) * quarterHeight + halfHeight;
		final float verticOffY2 = halfHeight - MathUtil.sin(radians) * quarterHeight;
		
		final float right = x + width;
		final float bottom = y + height;
		
		// The first four pairs are the source corners, clockwise from top-left. The last four are
		// where those corners go, in the same order.
		c.multiplyTransform(
				x, y,
				right, y,
				right, bottom,
				x, bottom,
				pivx - horizOffX, pivy - verticOffY,
				pivx + horizOffX, pivy - verticOffY2,
				pivx + horizOffX, pivy + verticOffY2,
				pivx - horizOffX, pivy + verticOffY
		);
	}

	@Override
	public final void restoreState(final Canvas c, final long time) {
		c.popTransform();
	}

	@Override
	public final float adjustY(float x, float y, long time, float areaWidth, float areaHeight, float left, float top, float width, float height, float offset) {
		return y;
	}

	@Override
	public final float adjustX(float x, float y, long time, float areaWidth, float areaHeight, float left, float top, float width, float height, float offset) {
		return x;
	}
}
