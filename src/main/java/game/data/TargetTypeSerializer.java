/*
 * Stores a TargetType as one byte holding its ordinal, and reads it back by indexing the cached
 * VALUES array. The declaration order of the constants therefore fixes the encoding.
 */
package game.data;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * Converts target types into integers and back again.
 */
public final class TargetTypeSerializer extends Serializer {

    @Override
    public int version()
    {
        return 1;
    }

    @Override
    public void writeObject(ControlWriter output, Object value)
    {
        output.writeByte((byte) ((TargetType) value).ordinal());
    }

    @Override
    public Object readObject(LookaheadReader input, int version)
    {
        return TargetType.VALUES[input.readByte()];
    }
}
