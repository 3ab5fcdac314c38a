/*
 * Stores a work kind as a single byte holding its ordinal; on read, a value at or past the end of
 * the kind table falls back to the image kind instead of failing.
 */
package app.work;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class WorkKindCodec extends Serializer {

	@Override
	public final Object readObject(LookaheadReader reader, int version) {
		int ordinal;
		WorkKind result;
		WorkKind[] kinds;
		ordinal = reader.readByte();
		kinds = WorkKind.KINDS;
		if(ordinal < kinds.length) {
			result = kinds[ordinal];
		} else {
			result = WorkKind.IMAGE;
		}
		return result;
	}

	@Override
	public final void writeObject(ControlWriter writer, Object value) {
		byte ordinal;
		ordinal = (byte) ((WorkKind)value).ordinal();
		writer.writeByte(ordinal);
	}

	@Override
	public final int version() {
		return 1;
	}
}
