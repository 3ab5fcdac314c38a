/*
 * A decoration with no effect: it has zero duration and type 0, its drawing calls do nothing,
 * adjustX and adjustY return their inputs, and decorate returns the given surface.
 */
package tween;

import app.graphics.Canvas;
import app.image.RenderSurface;

/**
 * Useful if you don't have any decoration.
 */

public final class EmptyTween extends Decor {
	@Override
	public final Decor get() { return (Decor) Decor.SERIALIZER.copy(this); }
	@Override
	public final byte getType() { return 0; }
	@Override
	public final long getDuration() { return 0; }
	@Override
	public final void restoreState(Canvas c, long time) { } // no-op
	@Override
	public final void applyState(Canvas c, long time, float areaWidth, float areaHeight, float x, float y, float width, float height, float offsetX, float offsetY) { }
	@Override
	public final float adjustX(float x, float y, long time, float areaWidth, float areaHeight, float left, float top, float width, float height, float offset) { return x; }
	@Override
	public final float adjustY(float x, float y, long time, float areaWidth, float areaHeight, float left, float top, float width, float height, float offset) { return y; }
	@Override
	public final RenderSurface decorate(RenderSurface s, long time, float areaWidth, float areaHeight, float x, float y, float width, float height, float offsetX, float offsetY) { return s; }
}
