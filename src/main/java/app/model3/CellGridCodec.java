package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.save.World;
import app.store2.SizedBitSet;
import app.store2.UniqueCache;
import color.ContextSerializer;

/**
 * Binary codec for {@link CellGrid}.
 *
 * <p>Serialised layout (in order):
 * <ol>
 *   <li>{@link CellGrid#owner} — id of the owning {@link Unit}</li>
 *   <li>{@link CellGrid#width} — int</li>
 *   <li>{@link CellGrid#height} — int</li>
 *   <li>{@link CellGrid#roomSet} — int count + count x id of a {@link Unit}</li>
 *   <li>{@link CellGrid#knownCells} — bitset</li>
 *   <li>{@link CellGrid#visibleCells} — bitset</li>
 * </ol>
 */
public final class CellGridCodec extends ContextSerializer {

	/** {@inheritDoc} @return {@code 1}. */
	@Override
	public final int getTypeId() { return 1; }

	/**
	 * Reads a {@link CellGrid} from binary.
	 *
	 * @param stream serialised source.
	 * @param owner  world root.
	 * @param size   payload byte count (unused).
	 * @return {@link CellGrid} instance.
	 */
	@Override
	public final Object readBody(LookaheadReader stream, Object owner, int size) {
		final World w = (World) owner;
		final CellGrid result = new CellGrid();
		// The owner is resolved through the world, so the actor must already exist when this grid
		// loads.
		result.owner = w.getActorById(Index.serializer.read(stream));
		result.width = stream.readInt();
		result.height = stream.readInt();

		int size1 = stream.readInt();
		// The set is sized to the stored count; each id is resolved at once, so those actors must
		// already be loaded.
		result.roomSet = new UniqueCache<>(size1);
		for (int i = 0; i < size1; i++) result.roomSet.add(w.getActorById(Index.serializer.read(stream)));

		// The known bitset comes before the visible one; this order must match writeBody.
		result.knownCells = (SizedBitSet) SizedBitSet.SERIALIZER.read(stream);
		result.visibleCells = (SizedBitSet) SizedBitSet.SERIALIZER.read(stream);
		return result;
	}

	/**
	 * Writes a {@link CellGrid} to binary.
	 *
	 * <p>Writes owner, dimensions, roomSet, and both grid bitsets in order.
	 *
	 * @param stream serialised sink.
	 * @param owner  world root.
	 * @param target {@link CellGrid} to write.
	 * @throws IoException on write failure.
	 */
	@Override
	public final void writeBody(ControlWriter stream, Object owner, Object target) throws IoException {
		final World w = (World) owner;
		final CellGrid s = (CellGrid) target;
		// The owner is required here; a null owner fails on write.
		Index.serializer.write(stream, s.owner.id);
		stream.writeInt(s.width);
		stream.writeInt(s.height);

		stream.writeInt(s.roomSet.list.size);
		// Members are written by position using getAt, and read back in the same order.
		for (int i = 0; i < s.roomSet.list.size; i++) Index.serializer.write(stream, s.roomSet.getAt(i).id);

		SizedBitSet.SERIALIZER.write(stream, s.knownCells);
		SizedBitSet.SERIALIZER.write(stream, s.visibleCells);
	}

}
