package app.serial;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Region;
import app.loader.Serializer;

/**
 * Stored record of an item version with its owner, its place in time, whether it is enabled and
 * its text.
 *
 * @param <W> type of the item
 */
public final class RecordWrapper<W> implements Identified<VersionedWrapper<W>>
{
    public final VersionedWrapper<W> value;
    public UserId owner;
    public Region region;
    public boolean enabled;
    public String label;

    public RecordWrapper(final VersionedWrapper<W> value)
    {
        this.value = value;
    }

    @Override
    public final VersionedWrapper<W> id()
    {
        return value;
    }

    /**
     * Writes the key with a codec around the item serializer, then the other fields in
     * declaration order.
     */
    public static final class RecordCodec<W> extends Serializer<RecordWrapper<W>>
    {
        public final VersionedWrapper.WrapperCodec<W> keyCodec;

        public RecordCodec(final Serializer<W> serializer)
        {
            this.keyCodec = new VersionedWrapper.WrapperCodec<>(serializer);
        }

        @Override
        public final void writeObject(final ControlWriter writer, final RecordWrapper<W> record) throws IoException
        {
            keyCodec.write(writer, record.value);
            UserId.SERIALIZER.write(writer, record.owner);
            Region.serializer.write(writer, record.region);
            writer.writeBoolean(record.enabled);
            writer.writeString(record.label);
        }

        @Override
        public final RecordWrapper<W> readObject(final LookaheadReader reader, final int version)
        {
            final RecordWrapper<W> record = new RecordWrapper<>(keyCodec.read(reader));
            record.owner = (UserId) UserId.SERIALIZER.read(reader);
            record.region = Region.serializer.read(reader);
            record.enabled = reader.readBoolean();
            record.label = reader.readString();
            return record;
        }

        @Override
        public final int version()
        {
            return 1;
        }
    }
}
