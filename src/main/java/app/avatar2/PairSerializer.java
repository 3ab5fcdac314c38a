/*
 * Stores a TintedEntry.Pair as its ImageRef followed by its UserId, both taken from the
 * OrderedPair held as the pair's item. Reading decodes them in the same order into a new Pair.
 */
package app.avatar2;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Pair;
import app.ids.Wrapper;
import app.loader.Serializer;

public final class PairSerializer extends Serializer {
    @Override
    public int version() {
        return 1;
    }

    @Override
    public Object readObject(final LookaheadReader lookaheadReader, final int version) {
        // Order matters: the image reference comes first, the user id second, matching first and
        // second in writeObject.
        return new TintedEntry.Pair((ImageRef)ImageRef.SERIALIZER.read(lookaheadReader), (UserId)UserId.SERIALIZER.read(lookaheadReader));
    }

    @Override
    public void writeObject(final ControlWriter controlWriter, final Object value) throws IoException {
        final Wrapper.Holder pair = (TintedEntry.Pair)value;
        ImageRef.SERIALIZER.write(controlWriter, (ImageRef)((Pair.OrderedPair)pair.item).first);
        UserId.SERIALIZER.write(controlWriter, (UserId)((Pair.OrderedPair)pair.item).second);
    }
}
