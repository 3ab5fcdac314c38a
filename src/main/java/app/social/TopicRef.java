/*
 * Wraps a TimeUuid as a topic reference, derives its TopicKind from the identifier's node type,
 * and serializes as the wrapped TimeUuid alone.
 */
package app.social;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;
import series.ObjectSeries;

/**
 * Reference to a topic, wrapping its {TimeUuid}.
 */
public final class TopicRef extends ObjectSeries {
    public TopicRef(final TimeUuid item) {
        super(item);
    }

    public final TopicKind getKind() {
        // The node type value is used as an index into VALUES, so the constant order USER,
        // USER_SPEC, MANY, MANY_SPEC maps the values 0 to 3, and any other value throws
        // ArrayIndexOutOfBoundsException.
        return TopicKind.VALUES[this.item.getNodeType().value];
    }

    /** Kind of topic, taken from the node type of its identifier. */
    public enum TopicKind {
        USER,

        USER_SPEC,

        MANY,

        MANY_SPEC;

        public static final TopicKind[] VALUES = TopicKind.values();

        /**
         * True for both MANY kinds, whether specialized or not.
         */
        public final boolean isMany() {
            return ((this == MANY) || (this == MANY_SPEC));
        }
    }

    public static final TopicRefSerializer SERIALIZER = new TopicRefSerializer();

    public static final class TopicRefSerializer
     extends Serializer {
        @Override
        public final int version() {
            return 1;
        }

        @Override
        public final void writeObject(ControlWriter output, Object value)
                throws IoException {
            TimeUuid.serializer.write(output,
                    (TimeUuid) ((TopicRef) value).item);
        }

        @Override
        public final Object readObject(LookaheadReader input, int version) {
            return new TopicRef((TimeUuid) TimeUuid.serializer.read(input));
        }
    }
}
