/*
 * Stores an ImageRef as nothing but its TimeUuid. Writing casts the ref's holder item to TimeUuid,
 * and reading wraps the decoded UUID in a new ImageRef.
 */
package app.avatar2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;

public final class ImageRefSerializer extends Serializer {
    @Override
    public int version() {
        return 1;
    }

    @Override
    public Object readObject(final LookaheadReader lookaheadReader, final int version) {
        return new ImageRef((TimeUuid)TimeUuid.serializer.read(lookaheadReader));
    }

    @Override
    public void writeObject(final ControlWriter controlWriter, final Object value) throws IoException {
        TimeUuid.serializer.write(controlWriter, (TimeUuid)((Wrapper.Holder)((ImageRef)value)).item);
    }
}
