/*
 * Serializes a LegacyPlacement as its structure, written through LegacyStructure's serializer,
 * followed by column and row as ints, and reads them back in that order. The structure is stored
 * by id only, so each read placement gets a new LegacyStructure holding just that id.
 */
package game.data;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import game.data.LegacyStructure.LegacyPlacement;
import app.error.IoException;
import app.loader.Serializer;

public final class LegacyPlacementSerializer extends Serializer {
	@Override
	public void writeObject (ControlWriter writer, Object val) throws IoException {
		final LegacyPlacement placement = (LegacyPlacement) val;
		LegacyStructure.serializer.write(writer, placement.structure);
		writer.writeInt(placement.column);
		writer.writeInt(placement.row);
	}

	@Override
	public Object readObject (LookaheadReader reader, int version) {
		final LegacyPlacement placement = new LegacyPlacement();
		placement.structure = (LegacyStructure) LegacyStructure.serializer.read(reader);
		placement.column = reader.readInt();
		placement.row = reader.readInt();

		return placement;
	}

	@Override public int version () {
		return 1;
	}
}
