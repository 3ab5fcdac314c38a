/*
 * Holds a timed layer tied to one actor: an identity, start and end turns, a state, an enabled
 * flag and two caches of actors. isEnabled tests the flag and the identity, and compares the
 * World's current turn with endTime. The Serializer writes these fields in a fixed order, with
 * actors as Index ids and each cache as a count followed by ids. It reads them back through
 * World.getActorById, so those actors must already be loaded. empty supplies a layer whose caches
 * hold nothing.
 */
package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.save.World;
import app.store2.UniqueCache;
import color.ContextSerializer;

public final class FrameLayer {
    /**
     * Actor the layer belongs to; isEnabled is false while it is null.
     */
    public Unit identity;
    private long startTime;
    private FrameState state;
    /**
     * Compared with the default channel's turn: with endTime 40, turn 39 gives false and turn 40
     * gives true.
     */
    private long endTime;
    private boolean enabled;
    private UniqueCache<Unit> units;
    private UniqueCache<Unit> others;

    public static final Serializer SERIALIZER = new Serializer();

    /** A layer holding no units, for data written before the layer was stored. */
    public static FrameLayer empty() {
        FrameLayer layer = new FrameLayer();
        // Both caches are created so that the write loops, which read their sizes, also work on an
        // empty layer.
        layer.units = new UniqueCache<Unit>(16);
        layer.others = new UniqueCache<Unit>(16);
        return layer;
    }

    /**
     * True once the layer is switched on for a nation and its end time has come: the game ends and
     * that nation, with its team, is ranked first.
     */
    public final boolean isEnabled(final World world) {
        return this.enabled && this.identity != null && world.defaultChannel.turn >= this.endTime;
    }

    public enum FrameState {
        ;

        static final FrameState[] constants = values();
        public static final EnumSerializer serializer = new EnumSerializer();

        public static final class EnumSerializer extends app.loader.Serializer {
            @Override
            public void writeObject(ControlWriter controlWriter, Object value) {
                controlWriter.writeByte((byte) ((FrameState) value).ordinal());
            }

            @Override
            public Object readObject(LookaheadReader lookaheadReader, int size) {
                return FrameState.constants[lookaheadReader.readByte()];
            }

            @Override
            public int version() {
                return 1;
            }
        }
    }

    public static final class Serializer extends ContextSerializer {
        @Override
        public int getTypeId() {
            return 1;
        }

        @Override
        public Object readBody(LookaheadReader reader, Object context, int length) {
            World world = (World) context;
            FrameLayer result = new FrameLayer();
            Index identityKey = Index.serializer.read(reader);
            Unit identity;
            if (identityKey != null) {
                identity = world.getActorById(identityKey);
            } else {
                identity = null;
            }
            result.identity = identity;
            result.startTime = reader.readLong();
            result.state = (FrameState) FrameState.serializer.read(reader);
            result.endTime = reader.readLong();
            result.enabled = reader.readBoolean();
            // Each cache gets room for its stored count plus 16, and every id is looked up through
            // getActorById before it is added.
            int unitCount = reader.readInt();
            result.units = new UniqueCache<Unit>(unitCount + 16);
            for (int i = 0; i < unitCount; i++) {
                result.units.add(world.getActorById(Index.serializer.read(reader)));
            }
            int othersCount = reader.readInt();
            result.others = new UniqueCache<Unit>(othersCount + 16);
            for (int j = 0; j < othersCount; j++) {
                result.others.add(world.getActorById(Index.serializer.read(reader)));
            }
            return result;
        }

        @Override
        public void writeBody(ControlWriter writer, Object context, Object value) throws IoException {
            World world = (World) context;
            FrameLayer layer = (FrameLayer) value;
            Index identityId = null;
            if (layer.identity != null) {
                identityId = layer.identity.id;
            }
            Index.serializer.write(writer, identityId);
            writer.writeLong(layer.startTime);
            // The state goes through FrameState's serializer as a one-byte ordinal.
            FrameState.serializer.write(writer, layer.state);
            writer.writeLong(layer.endTime);
            writer.writeBoolean(layer.enabled);
            // The count written first tells readBody how many ids follow; list.size is read again
            // on each pass of the loop.
            writer.writeInt(layer.units.list.size);
            for (int i = 0; i < layer.units.list.size; i++) {
                Index.serializer.write(writer, layer.units.getAt(i).id);
            }
            writer.writeInt(layer.others.list.size);
            for (int j = 0; j < layer.others.list.size; j++) {
                Index.serializer.write(writer, layer.others.getAt(j).id);
            }
        }
    }
}
