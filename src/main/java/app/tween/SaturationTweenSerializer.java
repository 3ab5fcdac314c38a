/*
 * Reads and writes the SaturationTween start value as one byte. TweenSerializer writes the id
 * before it and the duration and easing after it.
 */
package app.tween;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class SaturationTweenSerializer extends Serializer {

	public SaturationTweenSerializer() {
	}

	@Override
	public final Object readObject(final LookaheadReader in, final int version) {
		SaturationTween tween = new SaturationTween();
		// Masking with 0xff keeps the value in 0-255. A value above 255 keeps only its low byte
		// when written.
		tween.saturation = in.readByte() & 0xff;
		return tween;
	}

	@Override
	public final void writeObject(final ControlWriter out, final Object o) {
		SaturationTween t = (SaturationTween) o;
		out.writeByte((byte) t.saturation);
	}

	@Override
	public final int version() {
		return 1;
	}
}
