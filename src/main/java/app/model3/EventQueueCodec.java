package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.IdGenerator;
import app.save.World;
import app.store2.ObjectList;
import color.ContextSerializer;

/**
 * Binary codec for {@link EventQueue}.
 *
 * <p>Layout order:
 * <ol>
 *   <li>Presence flag.</li>
 *   <li>Block with the id counter.</li>
 *   <li>Block end marker.</li>
 *   <li>{@code events} array: a count integer, followed by {@code count} x
 *       {@link Pair}.</li>
 * </ol>
 *
 * <p>{@link #readBody(LookaheadReader, Object, int)} keeps only {@link Pair.LocalEvent}s and
 * {@link Pair.RemoteEvent}s with a kind.
 *
 * @see EventQueue
 * @see Pair
 */
public final class EventQueueCodec extends ContextSerializer {

    /**
     * {@inheritDoc}
     *
     * @return type id {@code 1}
     */
    @Override
    public final int getTypeId() {
        return 1;
    }

    /**
     * Decodes an {@link EventQueue} from the input stream.
     *
     * @param stream incoming stream
     * @param owner  {@link World} instance
     * @param size   declared body size (unused)
     * @return decoded {@link EventQueue}
     */
    @Override
    public final Object readBody(LookaheadReader stream, Object owner, int size) {
        final World w = (World) owner;
        final EventQueue result = new EventQueue();
        IdGenerator timeline;
        // The layout matches EventIndexCodec: flag, versioned block holding the counter, then the
        // list.
        if (stream.readBoolean()) {
            stream.beginBlock(1); timeline = new IdGenerator();
            timeline.counter = stream.readInt();
            stream.endBlock();
        } else {
            timeline = null;
        }
        result.timeline = timeline;
        int size1 = stream.readInt();
        // The list gets 16 slots of headroom beyond the stored count.
        result.events = new ObjectList<>(size1 + 16, 0);
        for (int i = 0; i < size1; i++) {
            final Pair s = (Pair) Pair.codec.read(stream, w);
            // This uses the same filter as insert, so remote events whose kind failed to decode
            // are dropped.
            if ((s instanceof Pair.RemoteEvent re && re.kind != null) || s instanceof Pair.LocalEvent) result.events.add(s);
        }
        return result;
    }

    /**
     * Encodes an {@link EventQueue} to the output stream.
     *
     * @param stream   outgoing stream
     * @param owner    {@link World} instance
     * @param target   value being serialized
     * @throws IoException on write failure
     */
    @Override
    public final void writeBody(ControlWriter stream, Object owner, Object target) throws IoException {
        final World w = (World) owner;
        final EventQueue s = (EventQueue) target;
        if (s.timeline != null) {
            stream.writeBoolean(true);
            stream.beginBlock(1);
            // The counter is saved so that reserved and allocated ids survive a reload.
            stream.writeInt(s.timeline.counter);
            stream.writeEnd();
        } else stream.writeBoolean(false);

        // The stored count includes every entry, but readBody may keep fewer of them.
        stream.writeInt(s.events.size);
        for (int i = 0; i < s.events.size; i++) Pair.codec.write(stream, w, s.events.get(i));
    }

}
