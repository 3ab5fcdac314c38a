/*
 * Saves a Species as a fixed sequence of fields, starting with its id through Index.serializer,
 * and reads them back in the same order. The two enum fields travel as one ordinal byte each, with
 * -1 standing for null.
 */
package climate;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.config.Tile.Feature;
import app.config.Tile.Terrain;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Index;
import app.loader.Serializer;

public final class SpeciesSerializer extends Serializer {

    @Override
    public int version() {
        return 1;
    }

    @Override
    public Object readObject(final LookaheadReader reader, final int typeId) {
        // create a new object
        final var obj = new Species();

        // read from stream into object
        obj.id = Index.serializer.read(reader);
        // From here on the field order must match writeObject exactly, since nothing in the stream
        // marks where one field ends.
        obj.name = reader.readString();
        obj.enabled = reader.readBoolean();
        obj.active = reader.readBoolean();
        obj.locked = reader.readBoolean();
        obj.paused = reader.readBoolean();
        obj.power = reader.readInt();
        obj.level = reader.readInt();
        obj.health = reader.readInt();
        obj.marked = reader.readBoolean();
        obj.count = reader.readInt();
        final var trait = reader.readByte();
        // Bytes past the last Terrain fail; any negative byte, not only -1, reads back as null.
        if (trait >= Terrain.VALUES.length) {
            throw new UncheckedException("Unknown terrain: " + trait);
        }
        obj.trait = trait >= 0 ? Terrain.VALUES[trait] : null;
        final var slot = reader.readByte();
        if (slot >= Feature.VALUES.length) {
            throw new UncheckedException("Unknown feature: " + slot);
        }
        // Feature follows the same rule: too large fails, negative means null, and byte 2 gives
        // Feature.VALUES[2].
        obj.slot = slot >= 0 ? Feature.VALUES[slot] : null;
        obj.rank = reader.readInt();
        obj.age = reader.readInt();
        obj.energy = reader.readInt();

        return obj;
    }

    @Override
    public void writeObject(final ControlWriter writer, final Object obj) throws IoException {
        // The cast throws ClassCastException for anything that is not a Species.
        final var dst = (Species) obj;

        // write to stream
        Index.serializer.write(writer, dst.id);
        writer.writeString(dst.name);
        writer.writeBoolean(dst.enabled);
        writer.writeBoolean(dst.active);
        writer.writeBoolean(dst.locked);
        writer.writeBoolean(dst.paused);
        writer.writeInt(dst.power);
        writer.writeInt(dst.level);
        writer.writeInt(dst.health);
        writer.writeBoolean(dst.marked);
        writer.writeInt(dst.count);
        // Null becomes -1, which the reader maps back to null.
        writer.writeByte((byte) (dst.trait != null ? dst.trait.ordinal() : -1));
        writer.writeByte((byte) (dst.slot != null ? dst.slot.ordinal() : -1));
        writer.writeInt(dst.rank);
        writer.writeInt(dst.age);
        writer.writeInt(dst.energy);
    }

}
