/*
 * Converts a PlaceId to and from the stream through the TimeUuid codec alone, adding no presence
 * flag or block around the wrapped identifier.
 */
package app.model;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;

/// Codec for [PlaceId]: writes and reads the wrapped [TimeUuid]. Version 1.
public final class PlaceIdSerializer extends Serializer {
    // --- Methods ---

    @Override
    public int version() {
        return 1;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException {
        // The PlaceId is handled through its Wrapper.Holder view, and the held item is cast to
        // TimeUuid before it is written.
        final Wrapper.Holder placeId = (PlaceId) value;
        // Element -- TimeUuid
        TimeUuid.serializer.write(writer, (TimeUuid) placeId.item);
    }

    @Override
    public Object readObject(LookaheadReader reader, int version) {
        final TimeUuid identifier;
        identifier = (TimeUuid) TimeUuid.serializer.read(reader);

        // Reading mirrors writeObject exactly: one TimeUuid is read and wrapped in a new PlaceId.
        return new PlaceId(identifier);
    }
}
