/*
 * Reads and writes a PathTween as two points through Point.SERIALIZER, start first and end second.
 * writeObject keeps the same order as readObject so the stream lines up, and TweenSerializer adds
 * the duration and easing after them.
 */
package app.tween;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.geometry.Point;
import app.loader.Serializer;

public final class PathTweenSerializer extends Serializer {

	public PathTweenSerializer() {
	}

	@Override
	public final Object readObject(final LookaheadReader in, final int version) {
		PathTween tween = new PathTween();
		Serializer points = Point.SERIALIZER;
		tween.start = (Point) points.read(in);
		tween.end = (Point) points.read(in);
		return tween;
	}

	/**
	 * An IoException from the point writer is passed on to the caller.
	 */
	@Override
	public final void writeObject(final ControlWriter out, final Object o) throws IoException {
		PathTween t = (PathTween) o;
		Serializer points = Point.SERIALIZER;
		points.write(out, t.start);
		points.write(out, t.end);
	}

	@Override
	public final int version() {
		return 1;
	}
}
