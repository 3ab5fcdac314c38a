/*
 * Reads and writes the AlphaTween payload as a single byte. TweenSerializer writes the id before
 * it and the duration and easing after it.
 */
package app.tween;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class AlphaTweenSerializer extends Serializer {

	public AlphaTweenSerializer() {
	}

	@Override
	public final Object readObject(final LookaheadReader in, final int version) {
		AlphaTween tween = new AlphaTween();
		// Masking with 0xff keeps the value in 0-255 rather than a negative signed byte. Values
		// above 255 keep only their low byte when written.
		tween.alpha = in.readByte() & 0xff;
		return tween;
	}

	@Override
	public final void writeObject(final ControlWriter out, final Object o) {
		AlphaTween t = (AlphaTween) o;
		out.writeByte((byte) t.alpha);
	}

	@Override
	public final int version() {
		return 1;
	}
}
