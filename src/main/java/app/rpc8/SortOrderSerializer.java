/*
 * Encodes a SessionRequest.SortOrder as one byte and decodes it by indexing the cached values
 * array.
 */
package app.rpc8;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class SortOrderSerializer extends Serializer {
    // Sort orders travel as their ordinal in a single byte.
    @Override
    public final void writeObject(
            ControlWriter writer,
            Object sortOrder
    ) {
        writer.writeByte((byte) ((SessionRequest.SortOrder) sortOrder).ordinal());
    }

    @Override
    public final Object readObject(
            LookaheadReader reader,
            int clientVersion
    ) {
        // For example, NAME has ordinal 1, so it is written as byte 1 and read back as values[1].
        return SessionRequest.SortOrder.values[reader.readByte()];
    }

    @Override
    public final int version() {
        return 1;
    }
}
