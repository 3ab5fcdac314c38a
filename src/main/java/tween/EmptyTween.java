package tween;

import app.graphics.Canvas2;
import app.image.RenderSurface;

/**
 * Useful if you don't have any decoration.
 */

public final class EmptyTween extends Decor {
	/**
	 * Tag 0, zero duration and no effect. Every hook returns its input unchanged, so callers can
	 * use EMPTY in place of null.
	 */
	@Override
	public final Object get() { return Decor.SERIALIZER.copy(this); }
	@Override
	public final byte getType() { return 0; }
	@Override
	public final long getDuration() { return 0; }
	@Override
	public final void apply(Canvas2 c, long time) { } // no-op
	@Override
	public final void update(Canvas2 c, long time, float x, float y, float a, float s, float rflx, float rfly, float rot, float fs) { }
	@Override
	public final float interpolateX(float x, float y, long time, float a, float sx, float sy, float s, float rflx, float rfly, float rot) { return x; }
	@Override
	public final float interpolateY(float x, float y, long time, float a, float sx, float sy, float s, float rflx, float rfly, float rot) { return y; }
	@Override
	public final RenderSurface transform(RenderSurface s, long time, float x, float y, float a, float scaleX, float scaleY, float rflx, float rfly, float rot) { return s; }
}
