/*
 * Stores a TurnSnapshot as its turn followed by counted lists of id and int pairs for scores,
 * bonuses, penalties and unit scores. writeBody always writes all four lists under type id 3.
 * readBody reads the bonus and penalty lists only for version 2 and up and the unit scores only
 * for version 3 and up, and leaves empty caches otherwise.
 */
package app.game;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Index;
import app.model3.Unit;
import app.save.World;
import app.store2.KeyedCache;
import app.usage.Subject;
import color.ContextSerializer;

public final class TurnSnapshotSerializer extends ContextSerializer {
	@Override
	public final Object readBody(LookaheadReader reader, Object context, int ver) {
		World game = (World) context;
		TurnSnapshot snapshot = new TurnSnapshot();
		snapshot.turn = reader.readLong();
		// Each count is bounded by the game's unit count, or by getMaxMatterIndex for unit scores,
		// so a corrupt count fails before any cache is sized from it.
		int sizeScores = readCount(reader, game.getUnitCount());
		snapshot.scores = new KeyedCache<Unit, Integer>(sizeScores);

		for (int i = 0; i < sizeScores; i++) {
			// Each pair is an id read by Index.serializer and resolved through the World, followed
			// by the int value.
			Unit actor = game.getActorById(
				Index.serializer.read(reader));
			snapshot.scores.put(actor, reader.readInt());
		}

		if (ver >= 2) {
			int sizeBonuses = readCount(reader, game.getUnitCount());
			snapshot.bonuses = new KeyedCache<Unit, Integer>(sizeBonuses);

			for (int i = 0; i < sizeBonuses; i++) {
				Unit actor = game.getActorById(
					Index.serializer.read(reader));
				snapshot.bonuses.put(actor, reader.readInt());
			}

			int sizePenalties = readCount(reader, game.getUnitCount());
			snapshot.penalties = new KeyedCache<Unit, Integer>(sizePenalties);

			for (int i = 0; i < sizePenalties; i++) {
				Unit actor = game.getActorById(
					Index.serializer.read(reader));
				snapshot.penalties.put(actor, reader.readInt());
			}
		}
		// Older data carries no bonuses or penalties, so empty caches keep later reads from
		// meeting null fields.
		if (ver < 2) {
			snapshot.bonuses = new KeyedCache<Unit, Integer>(0);
			snapshot.penalties = new KeyedCache<Unit, Integer>(0);
		}

		if (ver >= 3) {
			int sizeUnitScores = readCount(reader, game.getMaxMatterIndex());
			snapshot.unitScores = new KeyedCache<Subject, Integer>(sizeUnitScores);

			for (int i = 0; i < sizeUnitScores; i++) {
				Subject actor = game.getSubjectById(
					Index.serializer.read(reader));
				snapshot.unitScores.put(actor, reader.readInt());
			}
		}
		else snapshot.unitScores = new KeyedCache<Subject, Integer>(0);

		return snapshot;
	}

	private static int readCount(LookaheadReader reader, int max) {
		int count = reader.readInt();
		if (count < 0 || count > max)
			throw new UncheckedException("Invalid count: " + count);
		return count;
	}

	@Override
	public final int getTypeId() {
		return 3;
	}

	@Override
	public final void writeBody(ControlWriter writer, Object context, Object content) throws IoException {
		TurnSnapshot snapshot = (TurnSnapshot) content;
		writer.writeLong(snapshot.turn);
		// Pairs are written in the cache's positional order through keyAt, one id and one int
		// each, matching the loop in readBody.
		writer.writeInt(snapshot.scores.list.size);
		for (int i = 0; i < snapshot.scores.list.size; i++) {
			Unit nation = snapshot.scores.keyAt(i);
			Index.serializer.write(writer, nation.id);
			writer.writeInt(snapshot.scores.get(nation));
		}

		// The bonus and penalty lists sit between writeLimit(2) and writeLimit(1), the same group
		// that readBody reads only from version 2. The unit scores get the same treatment with 3.
		writer.writeLimit(2);
		writer.writeInt(snapshot.bonuses.list.size);
		for (int i = 0; i < snapshot.bonuses.list.size; i++) {
			Unit nation = snapshot.bonuses.keyAt(i);
			Index.serializer.write(writer, nation.id);
			writer.writeInt(snapshot.bonuses.get(nation));
		}
		writer.writeInt(snapshot.penalties.list.size);
		for (int i = 0; i < snapshot.penalties.list.size; i++) {
			Unit nation = snapshot.penalties.keyAt(i);
			Index.serializer.write(writer, nation.id);
			writer.writeInt(snapshot.penalties.get(nation));
		}
		writer.writeLimit(1);

		writer.writeLimit(3);
		writer.writeInt(snapshot.unitScores.list.size);
		for (int i = 0; i < snapshot.unitScores.list.size; i++) {
			Subject unit = snapshot.unitScores.keyAt(i);
			Index.serializer.write(writer, unit.key);
			writer.writeInt(snapshot.unitScores.get(unit));
		}
		writer.writeLimit(1);
	}

}
