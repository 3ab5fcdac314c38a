/*
 * Reads and writes a History as two counted sequences: first the turn entries, then the snapshots.
 * Each element is handed to TurnEntry.serializer or TurnSnapshot.serializer with the World as
 * context. writeBody and readBody must keep this same order, because the stream carries no field
 * names.
 */
package app.game;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.save.World;
import app.store2.ObjectList;
import color.ContextSerializer;

public final class EntriesSerializer extends ContextSerializer {
	@Override
	public final Object readBody(LookaheadReader reader, Object context, int version) {
		World game = (World) context;
		History entries = new History();
		// readCount rejects a negative count, and the size is capped only for the initial
		// capacity: a count of 1000 in a game with 8 units starts the list at 12.
		int sizePoints = readCount(reader);
		entries.entries = new ObjectList<>(Math.min(sizePoints, game.getUnitCount()) + 4, 0);

		for (int i = 0; i < sizePoints; i++)
			entries.entries.add((TurnEntry) TurnEntry.serializer.read(reader, game));

		int sizeSnapshots = readCount(reader);
		entries.snapshots = new ObjectList<>(Math.min(sizeSnapshots, game.getUnitCount()) + 2, 0);

		for (int i = 0; i < sizeSnapshots; i++)
			entries.snapshots.add((TurnSnapshot) TurnSnapshot.serializer.read(reader, game));

		return entries;
	}

	private static int readCount(LookaheadReader reader) {
		int count = reader.readInt();
		if (count < 0)
			throw new UncheckedException("Invalid count: " + count);
		return count;
	}

	@Override
	public final int getTypeId() {
		return 1;
	}

	@Override
	public final void writeBody(ControlWriter writer, Object context, Object content) throws IoException {
		World game = (World) context;
		History entries = (History) content;
		writer.writeInt(entries.entries.size);
		for (int i = 0; i < entries.entries.size; i++)
			TurnEntry.serializer.write(writer, game, entries.entries.get(i));

		writer.writeInt(entries.snapshots.size);
		for (int i = 0; i < entries.snapshots.size; i++)
			TurnSnapshot.serializer.write(writer, game, entries.snapshots.get(i));
	}
}
