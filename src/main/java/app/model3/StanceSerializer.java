/*
 * Stores a stance as one byte holding its ordinal and reads it back by indexing
 * DiplomaticStance.allStances, so reordering or removing constants changes what stored bytes mean.
 */
package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class StanceSerializer extends Serializer<DiplomaticStance> {
	@Override
	public int version() {
		return 1;
	}

	@Override
	public DiplomaticStance readObject(final LookaheadReader reader, final int version) {
		return DiplomaticStance.allStances[reader.readByte()];
	}

	@Override
	public void writeObject(final ControlWriter writer, final DiplomaticStance stance) {
		writer.writeByte((byte) stance.ordinal());
	}
}
