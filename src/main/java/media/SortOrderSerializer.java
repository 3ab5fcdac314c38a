/*
 * Writes a sort order as a single byte holding its ordinal and reads it back by indexing the
 * cached constants, so reordering the constants changes what stored bytes mean.
 */
package media;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class SortOrderSerializer extends Serializer {

    @Override
    public final int version() {
        return 1;
    }

    @Override
    public final Object readObject(final LookaheadReader store, int buildId) {
        return TrackRecord.SortOrder.VALUES[store.readByte()];
    }

    @Override
    public final void writeObject(final ControlWriter store, final Object data) {
        store.writeByte((byte) ((TrackRecord.SortOrder) data).ordinal());
    }
}
