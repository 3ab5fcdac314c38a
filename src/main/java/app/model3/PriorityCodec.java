/*
 * Writes each Priority as the ordinal's single byte; reading uses that byte as an index into
 * Priority.all to get the constant back.
 */
package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/** Serializes {@link Priority} as its ordinal in a single byte. */
public final class PriorityCodec extends Serializer {

	@Override
	public final int version() {
		return 1;
	}

	@Override
	public final Object readObject(LookaheadReader stream, int size) {
		// The stored byte is used directly as the array index, so it must be within Priority.all's
		// bounds.
		return Priority.all[stream.readByte()];
	}

	@Override
	public final void writeObject(ControlWriter stream, Object item) {
		stream.writeByte((byte) ((Priority) item).ordinal());
	}

}
