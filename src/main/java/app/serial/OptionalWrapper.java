/*
 * Pairs an item key with an optional Region and serializes the pair. OptionalCodec writes the key
 * through OptionalValueCodec, which hands the wrapped item to the item's own serializer, and then
 * writes the region through Region.serializer. Reading follows the same order, so the two methods
 * must stay in step. The key also serves as the wrapper's identity through id().
 */
package app.serial;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Region;
import app.ids.Wrapper;
import app.loader.Serializer;

/**
 * Reply for one item key that may carry a region; an empty reply has no region.
 *
 * @param <V> type of the item
 */
public final class OptionalWrapper<V> implements Identified<OptionalWrapper.OptionalValueHolder<V>>
{
    public final OptionalValueHolder<V> key;
    /**
     * The constructor leaves this null; readObject assigns it only after the key has been read.
     */
    public Region payload;

    public OptionalWrapper(final OptionalValueHolder<V> key)
    {
        this.key = key;
    }

    @Override
    public final OptionalValueHolder<V> id()
    {
        // Identity is the key alone, so two wrappers with equal keys but different regions share
        // an id.
        return key;
    }

    /**
     * Key of an item.
     *
     * @param <V> type of the item
     */
    public static final class OptionalValueHolder<V> extends Wrapper.Holder<Comparable>
    {
        public OptionalValueHolder(final Comparable value)
        {
            super(value);
        }

        /**
         * Writes the item with the serializer it was made with.
         */
        public static final class OptionalValueCodec<V> extends Serializer<OptionalValueHolder<V>>
        {
            public final Serializer<V> serializer;

            public OptionalValueCodec(final Serializer<V> serializer)
            {
                this.serializer = serializer;
            }

            @Override
            public final void writeObject(final ControlWriter writer, final OptionalValueHolder<V> holder) throws IoException
            {
                // The cast to V is unchecked under erasure, so the stored item goes to the
                // serializer as it is.
                serializer.write(writer, (V) holder.item);
            }

            @Override
            public final OptionalValueHolder<V> readObject(final LookaheadReader reader, final int version)
            {
                // The read item must be a Comparable to be wrapped; any other type fails this cast
                // with a ClassCastException.
                return new OptionalValueHolder<>((Comparable) serializer.read(reader));
            }

            @Override
            public final int version()
            {
                return 1;
            }
        }
    }

    /**
     * Writes the key, then the region, which may be null.
     */
    public static final class OptionalCodec<V> extends Serializer<OptionalWrapper<V>>
    {
        public final OptionalValueHolder.OptionalValueCodec<V> keyCodec;

        public OptionalCodec(final Serializer<V> serializer)
        {
            // The key codec is built once from the item serializer and reused for every key.
            this.keyCodec = new OptionalValueHolder.OptionalValueCodec<>(serializer);
        }

        @Override
        public final void writeObject(final ControlWriter writer, final OptionalWrapper<V> wrapper) throws IoException
        {
            keyCodec.write(writer, wrapper.key);
            Region.serializer.write(writer, wrapper.payload);
        }

        @Override
        public final OptionalWrapper<V> readObject(final LookaheadReader reader, final int version)
        {
            // The key comes first and the region second, mirroring writeObject, so the stream
            // lines up.
            final OptionalWrapper<V> wrapper = new OptionalWrapper<>(keyCodec.read(reader));
            wrapper.payload = Region.serializer.read(reader);
            return wrapper;
        }

        @Override
        public final int version()
        {
            return 1;
        }
    }
}
