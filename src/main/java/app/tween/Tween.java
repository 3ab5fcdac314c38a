/*
 * Base for timed decorations. decorate stores the frame's layout in the tween's single TweenState
 * and returns that state as the surface to draw. Its drawRegion calls render, which runs
 * applyState, draws the wrapped surface and runs restoreState, so subclasses pair a canvas push in
 * applyState with a pop in restoreState. Because the state is shared per tween, decorate must run
 * before each draw, and one instance holds one frame's values at a time.
 */
package app.tween;

import tween.Decor;
import app.graphics.Canvas;
import graphics.Canvas2;
import app.image.RenderSurface;
import app.math.MathUtil;

/**
 * A standard tween which lasts for a certain amount of time. Use an
 * {@link Easing} to specify the velocity and/or acceleration of this operation.
 */
public abstract class Tween extends Decor {

	public static final TweenSerializer TWEEN_SERIALIZER = new TweenSerializer();

	public static final Easing DEFAULT_EASING = Easing.LINEAR;

	public long duration;
	public Easing easing;
	/**
	 * One state object per tween, reused by every decorate call, so values from an earlier frame
	 * are overwritten.
	 */
	public final TweenState state = new TweenState(this);

	/**
	 * Surface handed out by {@link Tween#decorate}; it keeps the layout values
	 * of the current frame and draws through the owning tween.
	 */
	public static final class TweenState extends RenderSurface.RenderSurfaceBase {

		/**
		 * Wrapped surface. Size and scale queries delegate to it, so decorate must have set it
		 * first.
		 */
		public RenderSurface surface;
		public long time;
		public float areaWidth;
		public float areaHeight;
		public float x;
		public float y;
		public float width;
		public float height;
		public float offsetX;
		public float offsetY;
		public final Tween tween;

		public TweenState(final Tween tween) {
			this.tween = tween;
		}

		@Override
		public final void acquire() {
		}

		@Override
		public final void release() {
		}

		@Override
		public final int scaleX(int x) {
			return surface.scaleX(x);
		}

		@Override
		public final void drawRegion(Canvas2 c, int x, int y, int w, int h, long time) {
			// The cast requires the canvas passed here to be an app.graphics.Canvas. Any other
			// Canvas2 throws ClassCastException.
			tween.render((Canvas) c, x, y, w, h, time);
		}

		@Override
		public final int getWidth() {
			return surface.getWidth();
		}

		@Override
		public final int getHeight() {
			return surface.getHeight();
		}

		@Override
		public final int scaleY(int y) {
			return surface.scaleY(y);
		}

	}

	@Override
	public final RenderSurface decorate(final RenderSurface src, long time, float areaWidth, float areaHeight,
			float x, float y, float width, float height, float offsetX, float offsetY) {
		final TweenState s = state;
		s.surface = src;
		s.time = time;
		s.areaWidth = areaWidth;
		s.areaHeight = areaHeight;
		s.x = x;
		s.y = y;
		s.width = width;
		s.height = height;
		s.offsetX = offsetX;
		s.offsetY = offsetY;
		return s;
	}

	public void render(final Canvas c, int x, int y, int w, int h, long time) {
		final TweenState s = state;
		// Progress and layout come from the values stored by decorate. The time argument goes only
		// to the wrapped surface.
		applyState(c, s.time, s.areaWidth, s.areaHeight, s.x, s.y, s.width, s.height, s.offsetX, s.offsetY);
		s.surface.drawRegion(c, x, y, w, h, time);
		restoreState(c, s.time);
	}

	/**
	 * Returns the eased progress for the given time; a tween without duration
	 * is always complete.
	 */
	public final float easedProgress(long time) {
		long duration = this.duration;
		if (duration != 0L) {
			// Example: duration 400 at time 100 gives 0.25 before easing, and times of 600 or
			// below 0 are clamped to 1 or 0. The eased result is not clamped again, so callers
			// that need 0-1 clamp it themselves.
			return easing.apply(MathUtil.clamp((float) time / duration, 0.0F, 1.0F));
		}
		return 1.0F;
	}

	@Override
	public final long getDuration() {
		return duration;
	}

	@Override
	public final byte getType() {
		// Every Tween reports type 1. getId tells subclasses apart and must match the ids in
		// TweenSerializer.
		return (byte) 1;
	}

	public abstract byte getId();

	/**
	 * Tween with id 0 that changes nothing. The reader uses it for id 0 and for unknown ids, with
	 * a default duration of 1000 and linear easing that it then overwrites from the stream.
	 */
	public static final class InstantTween extends Tween {

		public InstantTween() {
			super();
			duration = 1000L;
			easing = Tween.DEFAULT_EASING;
		}

		@Override
		public final byte getId() {
			return (byte) 0;
		}

		@Override
		public final void applyState(final Canvas c, final long time, float areaWidth, float areaHeight, float x,
				float y, float width, float height, float offsetX, float offsetY) {
			// no-op
		}

		@Override
		public final void restoreState(final Canvas c, final long time) {
		}

		@Override
		public final float adjustY(float x, float y, long time, float areaWidth, float areaHeight, float left,
				float top, float width, float height, float offset) {
			return y;
		}

		@Override
		public final float adjustX(float x, float y, long time, float areaWidth, float areaHeight, float left,
				float top, float width, float height, float offset) {
			return x;
		}
	}
}
