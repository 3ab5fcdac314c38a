/*
 * Writes and reads a Population.Individual as a fixed sequence of fields, with the heading handed
 * to Direction2's own serializer. The read order must match the write order field for field,
 * because the stream carries no field names.
 */
package climate;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import grid.Direction2;
import app.loader.Serializer;
import climate.Population.Individual;

public final class IndividualSerializer extends Serializer {

    @Override
    public int version() {
        return 1;
    }

    @Override
    public Object readObject(final LookaheadReader reader, final int typeId) {
        final var member = new Individual();

        // Order is alive, born, died, alpha, beta, gamma, heading, delta, mutation; any change
        // here needs the same change in writeObject.
        member.alive = reader.readBoolean();
        member.born = reader.readLong();
        member.died = reader.readLong();
        member.alpha = reader.readShort();
        member.beta = reader.readShort();
        member.gamma = reader.readShort();
        member.heading = (Direction2) Direction2.SERIALIZER.read(reader);
        member.delta = reader.readShort();
        member.mutation = reader.readByte();

        return member;
    }

    @Override
    public void writeObject(final ControlWriter writer, final Object value) throws IoException {
        // The cast throws ClassCastException for any value that is not an Individual.
        final var member = (Individual) value;

        writer.writeBoolean(member.alive);
        writer.writeLong(member.born);
        writer.writeLong(member.died);
        writer.writeShort(member.alpha);
        writer.writeShort(member.beta);
        writer.writeShort(member.gamma);
        Direction2.SERIALIZER.write(writer, member.heading);
        writer.writeShort(member.delta);
        writer.writeByte(member.mutation);
    }

    public Object toSerialized(final Object value) {
        throw null;
    }

}
