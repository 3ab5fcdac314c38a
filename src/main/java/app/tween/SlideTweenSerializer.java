/*
 * Reads and writes the SlideTween direction angle as a two-byte short, matching the field type.
 * TweenSerializer writes the id before it and the duration and easing after it.
 */
package app.tween;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class SlideTweenSerializer extends Serializer {

	public SlideTweenSerializer() {
	}

	@Override
	public final Object readObject(final LookaheadReader in, final int version) {
		SlideTween tween = new SlideTween();
		tween.direction = in.readShort();
		return tween;
	}

	@Override
	public final void writeObject(final ControlWriter out, final Object o) {
		SlideTween t = (SlideTween) o;
		out.writeShort(t.direction);
	}

	@Override
	public final int version() {
		return 1;
	}
}
