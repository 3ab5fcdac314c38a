/*
 * Writes a TimeControl as one byte holding its ordinal and reads it back by indexing
 * TimeControl.VALUES, so the order of the constants is part of the stored format.
 */
package clock;

import app.bytes.ControlWriter;

import app.bytes.LookaheadReader;

import app.loader.Serializer;

public final class TimeControlSerializer extends Serializer {

    public TimeControlSerializer() {
    }

    @Override
    public final Object readObject(LookaheadReader lookaheadReader, int version) {
        TimeControl type = TimeControl.VALUES[lookaheadReader.readByte()];
        return type;
    }

    @Override
    public final void writeObject(ControlWriter writer, Object object) {
        TimeControl type = (TimeControl) object;
        int ordinal = type.ordinal();
        writer.writeByte((byte) ordinal);
    }

    @Override
    public final int version() {
        return 1;
    }
}
