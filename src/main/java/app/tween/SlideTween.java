/*
 * Slides the drawn area in from beyond one edge. The stored angle is turned into a Direction on
 * every call, and applyState pushes a translation that shrinks to zero as eased progress reaches
 * 1. adjustX and adjustY shift a point by the matching distance in the opposite sense, measured
 * from left and top. Ordinals outside 0-3 throw.
 */
package app.tween;

import app.graphics.Canvas;
import app.error.UncheckedException;
import ui.layout.Direction;

/**
 * Slides the drawn area in from outside the visible area on the side given by
 * the direction.
 */
public final class SlideTween extends Tween {

	public static final SlideTweenSerializer SERIALIZER9 = new SlideTweenSerializer();
	public static final Direction DEFAULT_DIRECTION = Direction.NORTH;

	/**
	 * Angle passed to Direction.fromAngle. It is stored as a short, so create keeps only the low
	 * 16 bits of larger ints.
	 */
	public short direction;

	public SlideTween() {
		super();
	}

	public static SlideTween create(final long duration, final Easing easing, final int d) {
		SlideTween tween = new SlideTween();
		tween.duration = duration;
		tween.easing = easing;
		tween.direction = (short) d;
		return tween;
	}

	@Override
	public final byte getId() {
		return (byte) 9;
	}

	@Override
	public final void applyState(final Canvas c, final long time, final float areaWidth, final float areaHeight,
			float x, float y, float width, float height, float offsetX, float offsetY) {
		final Direction dir = Direction.fromAngle(direction);
		// At progress 0 each case puts the area just past an edge. Ordinal 0 lifts it by y +
		// height so its bottom meets 0, and ordinal 1 pushes it right so its left edge meets
		// areaWidth. Ordinal 2 pushes it down so its top meets areaHeight, and ordinal 3 pulls it
		// left by x + width. Example: y 20 and height 30 at progress 0.5 translate by -25.
		switch (dir.ordinal()) {
		case 0:
			c.pushTranslation(0.0F, (y + height) * -(1f - easedProgress(time)));
			break;
		case 1:
			c.pushTranslation((areaWidth - x) * (1f - easedProgress(time)), 0.0F);
			break;
		case 2:
			c.pushTranslation(0.0F, (areaHeight - y) * (1f - easedProgress(time)));
			break;
		case 3:
			c.pushTranslation((x + width) * -(1f - easedProgress(time)), 0.0F);
			break;
		default:
			throw new UncheckedException("Direction not implemented: " + dir);
		}
	}

	@Override
	public final void restoreState(Canvas c, long time) {
		c.popTranslation();
	}

	@Override
	public final float adjustY(float x, float y, long time, float areaWidth, float areaHeight, float left, float top,
			float width, float height, float offset) {
		final Direction dir = Direction.fromAngle(direction);
		switch (dir.ordinal()) {
		case 0:
			// Adds back (top + height) times the remaining fraction. When top equals y, this is
			// the opposite of the upward shift applied in applyState.
			return (top + height) * (1f - easedProgress(time)) + y;
		case 1:
			return y;
		case 2:
			return y - (areaHeight - top) * (1f - easedProgress(time));
		case 3:
			return y;
		default:
			throw new UncheckedException("Direction not implemented: " + dir);
		}
	}

	@Override
	public final float adjustX(float x, float y, long time, float areaWidth, float areaHeight, float left, float top,
			float width, float height, float offset) {
		final Direction dir = Direction.fromAngle(direction);
		switch (dir.ordinal()) {
		case 0:
			return x;
		case 1:
			return x - (areaWidth - left) * (1f - easedProgress(time));
		case 2:
			return x;
		case 3:
			return (left + width) * (1f - easedProgress(time)) + x;
		default:
			throw new UncheckedException("Direction not implemented: " + dir);
		}
	}
}
