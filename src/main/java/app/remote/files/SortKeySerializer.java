/*
 * Encodes a FileMetadata.SortKey as one byte holding its ordinal, and decodes by indexing
 * SortKey.VALUES with that byte; for example, NAME becomes byte 1 and back.
 */
package app.remote.files;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class SortKeySerializer extends Serializer {
    @Override
    public final Object readObject(LookaheadReader in, int version) {
        return FileMetadata.SortKey.VALUES[in.readByte()];
    }

    @Override
    public final void writeObject(ControlWriter out, Object sortKey) {
        out.writeByte((byte) ((FileMetadata.SortKey) sortKey).ordinal());
    }

    @Override
    public final int version() {
        return 1;
    }
}
