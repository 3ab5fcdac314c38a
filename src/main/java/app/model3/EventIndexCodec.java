package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.IdGenerator;
import app.save.World;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import color.ContextSerializer;

/**
 * Binary codec for {@link EventIndex}.
 *
 * <p>The id counter is written only when {@link EventIndex#timeline} is non-null.
 */
public final class EventIndexCodec extends ContextSerializer {

	/** {@inheritDoc} @return {@code 1}. */
	@Override
	public final int getTypeId() {
		return 1;
	}

	/**
	 * Reads an {@link EventIndex} from binary.
	 *
	 * <p>Reads the id counter (if present), then the keyed entries, then the state entries.
	 * Entries without a timeline key are dropped.
	 *
	 * @param stream serialised source.
	 * @param owner  world root.
	 * @param size   payload byte count (unused).
	 * @return {@link EventIndex} instance.
	 */
	@Override
	public final Object readBody(LookaheadReader stream, Object owner, int size) {
		final World w = (World) owner;
		EventIndex result = new EventIndex();
		IdGenerator timeline;
		if (stream.readBoolean()) {
			stream.beginBlock(1); timeline = new IdGenerator();
			// The counter is read inside the opened block, and endBlock must follow before the
			// entry counts are read.
			timeline.counter = stream.readInt();
			stream.endBlock();
		} else {
			timeline = null;
		}
		result.timeline = timeline;

		int count = stream.readInt();
		// The extra 16 slots are headroom beyond the stored count; a count of 0 still yields a
		// usable cache.
		result.eventsByKey = new KeyedCache<>(count + 16);
		for (int i = 0; i < count; i++) {
			CharFrame.TimelineEvent c = (CharFrame.TimelineEvent) CharFrame.codec.read(stream, w);
			// Entries without a timeline key are dropped on read, so the loaded size can be
			// smaller than the stored count.
			if (c.timelineKey != null) result.eventsByKey.put(c.timelineKey, c);
		}

		count = stream.readInt();
		result.stateEvents = new ObjectList<>(count + 16, 0);
		for (int i = 0; i < count; i++) {
			CharFrame.StateEvent s = (CharFrame.StateEvent) CharFrame.codec.read(stream, w);
			// This uses the same drop rule as apply, so state entries that are reloaded match the
			// ones that were inserted.
			if (s.phase != null) result.stateEvents.add(s);
		}
		return result;
	}

	/**
	 * Writes an {@link EventIndex} to binary.
	 *
	 * <p>Writes the id counter (present flag), then both entry lists.
	 *
	 * @param stream serialised sink.
	 * @param owner  world root.
	 * @param target {@link EventIndex} to write.
	 * @throws IoException on write failure.
	 */
	@Override
	public final void writeBody(ControlWriter stream, Object owner, Object target) throws IoException {
		final World w = (World) owner;
		final EventIndex s = (EventIndex) target;
		if (s.timeline != null) {
			stream.writeBoolean(true);
			// This writes the block header that readBody consumes with beginBlock; the value 1 must match
			// the version passed there.
			stream.beginBlock(1);
			stream.writeInt(s.timeline.counter);
			stream.writeEnd();
		} else stream.writeBoolean(false);

		// The order here (counter, keyed entries, state entries) must match readBody exactly.
		stream.writeInt(s.eventsByKey.list.size);
		for (int i = 0; i < s.eventsByKey.list.size; i++) {
			// Entries are written in the positional key order of the cache, so a reload keeps that
			// order.
			CharFrame.TimelineEvent.TimelineKey key = s.eventsByKey.keyAt(i);
			CharFrame.codec.write(stream, w, s.eventsByKey.get(key));
		}

		stream.writeInt(s.stateEvents.size);
		for (int i = 0; i < s.stateEvents.size; i++) CharFrame.codec.write(stream, w, s.stateEvents.get(i));
	}

}
