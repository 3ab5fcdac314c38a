/*
 * Stores a TurnEntry as its turn, the nation's id through Index.serializer and its value, in that
 * order in both directions. Reading resolves the id with getActorById, so the World's actors must
 * exist first.
 */
package app.game;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.save.World;
import color.ContextSerializer;

public final class TurnEntrySerializer extends ContextSerializer {
	@Override
	public final int getTypeId() {
		return 1;
	}

	@Override
	public final Object readBody(LookaheadReader reader, Object context, int version) {
		World game = (World) context;
		TurnEntry entry = new TurnEntry();
		entry.turn = reader.readLong();
		entry.nation = game.getActorById(
			Index.serializer.read(reader));
		entry.value = reader.readInt();
		return entry;
	}

	@Override
	public final void writeBody(ControlWriter writer, Object context, Object content) throws IoException {
		TurnEntry entry = (TurnEntry) content;
		writer.writeLong(entry.turn);
		Index.serializer.write(writer, entry.nation.id);
		writer.writeInt(entry.value);
	}

}
