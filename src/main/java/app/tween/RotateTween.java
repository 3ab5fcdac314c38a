package app.tween;

import app.graphics.Canvas;

/**
 * Rotates the canvas about the centre of the drawn area by the given angle (in
 * degrees), easing back to no rotation.
 */
public final class RotateTween extends Tween {

	public static final RotateTweenSerializer SERIALIZER11 = new RotateTweenSerializer();

	public int angle;

	public RotateTween() {
		super();
	}

	@Override
	public final byte getId() {
		return (byte) 6;
	}

	@Override
	public final void applyState(final Canvas c, final long time, final float areaWidth, final float areaHeight,
			float x, float y, float width, float height, float offsetX, float offsetY) {
		// degrees to radians
		c.pushRotationAround((1.0F - easedProgress(time)) * angle * 0.017453292F, width / 2.0F + x + offsetX,
				height / 2.0F + y + offsetY);
	}

	@Override
	public final void restoreState(final Canvas c, final long time) {
		// Pops the rotation from applyState.
		c.popRotate();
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
