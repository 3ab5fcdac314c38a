/*
 * Wraps a TimeUuid as a user reference and serializes as that TimeUuid alone.
 */
package app.social;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;
import series.ObjectSeries;

/**
 * Reference to a user, wrapping its {TimeUuid}.
 */
public final class UserRef extends ObjectSeries {
    public UserRef(final TimeUuid item) {
        super(item);
    }

    public final boolean sameUser(final UserRef other) {
        // Returns true when other is null; otherwise the result is this TimeUuid's isAfter check
        // against the other's, not an equality test.
        return (other != null) ? ((TimeUuid) this.item).isAfter((TimeUuid) other.item) : true;
    }

    public static final UserRefSerializer SERIALIZER = new UserRefSerializer();

    public static final class UserRefSerializer
     extends Serializer {
        @Override
        public final int version() {
            return 1;
        }

        @Override
        public final void writeObject(ControlWriter output, Object value)
         throws IoException {
            TimeUuid.serializer.write(output,
                    (TimeUuid) ((UserRef) value).item);
        }

        @Override
        public final Object readObject(LookaheadReader input, int version) {
            // Reads back exactly what writeObject wrote, one TimeUuid, and wraps it in a new
            // UserRef.
            return new UserRef((TimeUuid) TimeUuid.serializer.read(input));
        }
    }
}
