/*
 * Stores an Easing as one byte holding its ordinal and reads it back by indexing Easing.VALUES.
 * The round trip therefore holds only while VALUES lists the constants in ordinal order.
 */
package app.tween;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class EasingSerializer extends Serializer {

	public EasingSerializer() {
	}

	@Override
	public final Object readObject(final LookaheadReader in, final int ver) {
		final int index = in.readByte();
		// Indexes past the end of VALUES fall back to LINEAR instead of failing.
		if (index >= Easing.VALUES.length)
			return Easing.LINEAR;
		return Easing.VALUES[index];
	}

	@Override
	public final void writeObject(final ControlWriter out, final Object o) {
		out.writeByte((byte) (((Easing) o).ordinal()));
	}

	@Override
	public final int version() {
		return 1;
	}
}
