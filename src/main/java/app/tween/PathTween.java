package app.tween;

import tween.Decor;
import tween.GraphicsContext;
import app.graphics.Canvas;
import app.geometry.Point;
import app.math.MathUtil;
import app.util.CommonUtils;

/**
 * Translates the canvas by an offset taken from the start point and, when it is
 * set and not zero, the end point.
 */
public final class PathTween extends Tween {
	
	public static final PathTweenSerializer SERIALIZER8 = new PathTweenSerializer();
	
	public Point start;
	public Point end;
	
	public PathTween() {
		super();
	}

	@Override
	public final byte getId() {
		return (byte) 8;
	}

	@Override
	public final void applyState(final Canvas c, final long time, final float areaWidth, final float areaHeight, final float x, final float y, final float width, final float height, final float offsetX, final float offsetY) {
		final float progress = easedProgress(time);
		final float px, py;
		// A null or zero end point takes the start-only path.
		if (end == null || end.column == 0 && end.row == 0) {
			// start must be non-null here; it is dereferenced unconditionally.
			px = CommonUtils.scaleOffset(0.0F, start.column, progress, start.column);
			py = CommonUtils.scaleOffset(0.0F, start.row, progress, start.row);
		} else {
			// With an end point the offset runs from start towards end.
			px = MathUtil.quadraticBezier(progress, start.column, 0.0F, end.column);
			py = MathUtil.quadraticBezier(progress, start.row, 0.0F, end.row);
		}
		// Popped by restoreState.
		c.pushTranslation(px, py);
	}
	
	@Override
	public final void restoreState(Canvas c, long time) {
		c.popTranslation();
	}

	@Override
	public final float adjustY(float x, float y, long time, float areaWidth, float areaHeight, float left, float top, float width, float height, float offset) {
		return y;
	}

	@Override
	public final float adjustX(float x, float y, long time, float areaWidth, float areaHeight, float left, float top, float width, float height, float offset) {
		return x;
	}
	
	/**
	 * Builds a group of this tween and a copy with negated start and end
	 * points, each wrapped in a yoyo.
	 */
	public final Decor reverse() {
		
		GraphicsContext c = GraphicsContext.create();
		
		c.items.add(yoyo());
		
		long duration = this.duration;
		Easing easing = this.easing;
		
		// start is dereferenced, so this needs start set; a null end stays null.
		final int sx = -start.column;
		final int sy = -start.row;
		final int ex = end == null ? 0 : -end.column;
		final int ey = end == null ? 0 : -end.row;
		final Point s = Point.create(sx, sy);
		final Point e = end == null ? null : Point.create(ex, ey);
		
		final PathTween path = new PathTween();
		path.duration = duration;
		path.easing = easing;
		path.start = s;
		path.end = e;
		
		// The copy shares duration and easing so both halves stay in step.
		c.items.add(path.yoyo());
		
		return c;
	}
}
