/*
 * Pairs a Rating with the key it belongs to, a RatedItemKey that joins a Holder item with a
 * UserId. Nested serializers handle both levels. RatedItemSerializer wraps a
 * RatedItemKeySerializer built from the item serializer it is given. It writes the key first and
 * the Rating after it, and reads them back in the same order.
 */
package app.rating;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Pair;
import app.ids.Wrapper.Holder;
import app.loader.Serializer;
import series.PairSeries;

public final class RatedItem<A extends Holder> implements Identified {

    public static final class RatedItemKey<A extends Holder> extends PairSeries<A, UserId> {

        public static final class RatedItemKeySerializer<A extends Holder> extends Serializer {

            public final Serializer<A> keySerializer;

            public RatedItemKeySerializer(Serializer keySerializer) {
                this.keySerializer = keySerializer;
            }

            @Override
            public final int version() {
                return 1;
            }

            @Override
            public final void writeObject(ControlWriter out, Object o) throws IoException {
                RatedItemKey<A> ratedItemKey = (RatedItemKey<A>) o;
                // The key stores an ordered pair: first holds the item and second holds the
                // UserId. They are written in that order to match readObject.
                Holder item = (Holder) ((Pair) ratedItemKey.item).first;
                ((Serializer) keySerializer).write(out, item);
                UserId.SERIALIZER.write(out, (UserId) ((Pair) ratedItemKey.item).second);
            }

            @Override
            public final Object readObject(LookaheadReader in, int version) {
                // Fields are read in the order they were written, the item through keySerializer
                // and then the UserId. Changing either method alone would misalign the stream.
                return new RatedItemKey<>(keySerializer.read(in), (UserId) UserId.SERIALIZER.read(in));
            }

        }

        public RatedItemKey(A item, UserId userId) {
            super(new Pair.OrderedPair<>(item, userId));
        }

    }

    public static final class RatedItemSerializer<T extends Holder> extends Serializer {

        public final RatedItemKey.RatedItemKeySerializer<T> keySerializer;

        public RatedItemSerializer(Serializer keySerializer) {
            this.keySerializer = new RatedItemKey.RatedItemKeySerializer<>(keySerializer);
        }

        @Override
        public final int version() {
            return 1;
        }

        @Override
        public final void writeObject(ControlWriter out, Object o) throws IoException {
            RatedItem<T> ratedItem = (RatedItem<T>) o;
            keySerializer.write(out, ratedItem.key);
            Rating.SERIALIZER.write(out, ratedItem.rating);
        }

        @Override
        public final Object readObject(LookaheadReader in, int version) {
            // The instance is built from the key alone, and rating is set afterwards because the
            // constructor does not take it.
            RatedItem<T> ratedItem = new RatedItem<>((RatedItemKey<T>) keySerializer.read(in));
            ratedItem.rating = (Rating) Rating.SERIALIZER.read(in);
            return ratedItem;
        }

    }

    public final RatedItemKey<A> key;
    /**
     * Not set by the constructor, so it stays null until assigned, unlike the final key.
     */
    public Rating rating;

    public RatedItem(RatedItemKey<A> key) {
        this.key = key;
    }

    @Override
    public final Holder id() {
        return key;
    }

}
