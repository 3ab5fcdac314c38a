/*
 * Saves a Climate as one byte holding its ordinal and restores it by indexing Climate.VALUES,
 * rejecting any byte outside that array.
 */
package climate;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.UncheckedException;
import app.loader.Serializer;

public final class ClimateSerializer extends Serializer {

    @Override
    public int version() {
        return 1;
    }

    @Override
    public Object readObject(final LookaheadReader reader, final int typeId) {
        final var index = reader.readByte();

        // A negative byte fails here as well as one past the last constant.
        if (index < 0 || index >= Climate.VALUES.length) {
            throw new UncheckedException("Unknown climate: " + index);
        }

        return Climate.VALUES[index];
    }

    @Override
    public void writeObject(final ControlWriter writer, final Object value) {
        writer.writeByte((byte) ((Climate) value).ordinal());
    }
}
