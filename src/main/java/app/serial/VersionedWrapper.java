package app.serial;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Pair;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;

/**
 * Key of one version of a stored item: the item paired with the time uuid of that version.
 *
 * @param <W> type of the item
 */
public final class VersionedWrapper<W> extends Wrapper.Holder<Pair.OrderedPair>
{
    public VersionedWrapper(final Comparable value, final TimeUuid version)
    {
        super(new Pair.OrderedPair<>(value, version));
    }

    /**
     * Writes the item with the serializer it was made with, then the version.
     */
    public static final class WrapperCodec<W> extends Serializer<VersionedWrapper<W>>
    {
        public final Serializer<W> serializer;

        public WrapperCodec(final Serializer<W> serializer)
        {
            this.serializer = serializer;
        }

        @Override
        public final void writeObject(final ControlWriter writer, final VersionedWrapper<W> wrapper) throws IoException
        {
            serializer.write(writer, (W) wrapper.item.first);
            TimeUuid.serializer.write(writer, (TimeUuid) wrapper.item.second);
        }

        @Override
        public final VersionedWrapper<W> readObject(final LookaheadReader reader, final int version)
        {
            final Comparable value = (Comparable) serializer.read(reader);
            return new VersionedWrapper<>(value, (TimeUuid) TimeUuid.serializer.read(reader));
        }

        @Override
        public final int version()
        {
            return 1;
        }
    }
}
