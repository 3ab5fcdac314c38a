package account;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;

/** Binary serialization of a {@link OrderedKey.Key} instance. */
public final class KeyCodec extends Serializer {

    @Override
    public final void writeObject(ControlWriter out, Object obj) throws IoException {
        final OrderedKey.Key key = (OrderedKey.Key) obj;
        // Only the wrapped id is stored, and a key with a null id relies on TimeUuid.serializer to
        // handle null.
        TimeUuid.serializer.write(out, key.item);
    }

    @Override
    public final Object readObject(LookaheadReader in, int version) {
        return new OrderedKey.Key((TimeUuid) TimeUuid.serializer.read(in));
    }

    @Override
    public final int version() {
        return 1;
    }
}
