/*
 * Pairs a time-based Key with a mutable sequence number and serializes both, the key through
 * Key.CODEC and then the sequence as a long. Ordering and identity come from the key alone.
 */
package account;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Wrapper;
import app.ids.TimeUuid;
import app.loader.Serializer;
import series.ObjectValue;

public final class OrderedKey implements Identified, Comparable {

    public static final Serializer CODEC = new Serializer() {

        @Override
        public final Object readObject(LookaheadReader in, int version) {
            final OrderedKey aOrderedKey = new OrderedKey((Key) Key.CODEC.read(in));
            aOrderedKey.sequence = in.readLong();
            return aOrderedKey;
        }

        @Override
        public final void writeObject(ControlWriter out, Object obj) throws IoException {
            final OrderedKey key = (OrderedKey) obj;
            Key.CODEC.write(out, key.key);
            out.writeLong(key.sequence);
        }

        @Override
        public final int version() {
            return 1;
        }
    };
    public final Key key;
    /**
     * Carried through serialization but ignored by compareTo and id().
     */
    public long sequence;

    /** Creates a new instance from scratch. */
    public OrderedKey(Key key) {
        this.key = key;
    }

    @Override
    public final int compareTo(Object aOther) {
        // Only the keys are compared, so instances with equal keys but different sequence numbers
        // sort as equal; a non-OrderedKey argument throws ClassCastException from the cast.
        return this.key.compareTo(((OrderedKey) aOther).key);
    }

    @Override
    public final Wrapper.Holder id() {
        return key;
    }

    public static final class Key extends ObjectValue {

        public static final KeyCodec CODEC = new KeyCodec();

        /** Creates an empty key. */
        public Key() {
            super(null);
        }

        /** Creates a new key from scratch. */
        public Key(TimeUuid keyValue) {
            super(keyValue);
        }

    }

}
