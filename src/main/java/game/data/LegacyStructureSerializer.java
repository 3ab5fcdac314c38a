/*
 * Writes a LegacyStructure as its Index id only and reads it back into a new LegacyStructure
 * holding that id; LegacyPlacementSerializer uses it for each placement's structure.
 */
package game.data;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class LegacyStructureSerializer extends Serializer {
	@Override public int version () {
		return 1;
	}

	@Override
	public void writeObject (ControlWriter writer, Object val) throws IoException {
		final LegacyStructure structure = (LegacyStructure) val;
		Index.serializer.write(writer, structure.id);
	}

	@Override
	public Object readObject (LookaheadReader reader, int version) {
		final LegacyStructure structure = new LegacyStructure();
		structure.id = Index.serializer.read(reader);

		return structure;
	}
}
