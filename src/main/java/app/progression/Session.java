/*
 * Bundles a phase, an optional app.time.Session limit and a timestamp into an immutable value with
 * equality, hashing and a binary form. SessionSerializer writes the phase as one byte, a presence
 * flag, the limit's millis inside a block only when present, then the timestamp, and readObject
 * consumes them in that order.
 */
package app.progression;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.locale.SupportedLocale;

public final strictfp class Session {

    public final static SessionSerializer serializer = new SessionSerializer();

    public final Phase state;
    public final app.time.Session limit;
    public final long timestamp;

    public Session(Phase state, app.time.Session limit, long timestamp)
    {
        this.state     = state;
        this.limit     = limit;
        this.timestamp = timestamp;
    }

    /**
     * Phases compare by identity, which is exact for enum constants.
     */
    @Override
    public final boolean equals(Object object)
    {
        var equal = object instanceof Session;

        if (equal) {
            final var session = (Session) object;

            equal = state == session.state;
            // A null limit equals only another null limit; the serializer allows and reads back
            // null limits.
            equal = equal && (limit == null || session.limit == null ? limit == session.limit : limit.sameAs(session.limit));
            equal = equal && timestamp == session.timestamp;
        }

        return equal;
    }

    public final boolean isInit()
    {
        return state == Phase.INIT;
    }

    public final boolean isOver()
    {
        return state == Phase.OVER;
    }

    public final boolean isActive()
    {
        return state == Phase.LIVE;
    }

    /**
     * Example: LIVE (ordinal 1), timestamp 5 and no limit give 1 << 30 | 5 = 1073741829.
     */
    @Override
    public final int hashCode()
    {
        // The phase ordinal fills the top bits and the low 32 bits of the timestamp fill the rest.
        // A null limit contributes zero.
        return (state.ordinal() << 30 | (int) timestamp) ^ (limit == null ? 0 : limit.hashCode());
    }

    /**
     * Shows the timestamp then the phase label, such as 42 (LIVE); the limit is left out.
     */
    @Override
    public final String toString()
    {
        return timestamp + " (" + state + ")";
    }

    public final strictfp static class SessionSerializer extends Serializer {

        @Override
        public void writeObject(ControlWriter writer, Object object) throws IoException
        {
            var session = (Session) object;

            Phase.serializer.write(writer, session.state);

            // The boolean tells readObject whether a block follows; only millis is stored, so
            // readObject rebuilds the limit from millis alone.
            if (session.limit != null) {
                writer.writeBoolean(true);

                writer.beginBlock(1);
                writer.writeLong(session.limit.millis);
                writer.writeEnd();
            } else writer.writeBoolean(false);

            writer.writeLong(session.timestamp);
        }

        @Override
        public Object readObject(LookaheadReader reader, int version)
        {
            final Phase         phase;
            final app.time.Session limit;
            final long          timestamp;

            phase = (Phase) Phase.serializer.read(reader);

            if (reader.readBoolean()) {
                // beginBlock(1) and endBlock pair with the beginBlock(1) and writeEnd calls in
                // writeObject.
                reader.beginBlock(1);

                limit = new app.time.Session(reader.readLong());

                reader.endBlock();
            } else limit = null;

            timestamp = reader.readLong();

            return new Session(phase, limit, timestamp);
        }

        @Override
        public int version()
        {
            return 1;
        }
    }

    public static enum Phase {

        INIT("INIT"),
        LIVE("LIVE"),
        OVER("OVER");

        public final static PhaseSerializer serializer = new PhaseSerializer();

        /**
         * Cached once so PhaseSerializer can index by ordinal without building a new array from
         * values() on every read.
         */
        public final static Phase[] values = values();

        public final String label;

        private Phase(String string)
        {
            label = string;
        }

        /**
         * The default-locale lookup's result is discarded, so the label comes back unchanged.
         */
        @Override
        public final String toString()
        {
            SupportedLocale.getDefault();

            return label;
        }

        public final strictfp static class PhaseSerializer extends Serializer {

            @Override
            public void writeObject(ControlWriter writer, Object object)
            {
                final var session = (Phase) object;

                // Stores the ordinal, so reordering the constants changes what stored bytes mean;
                // readObject indexes values with the byte, and a byte outside 0 to 2 throws
                // ArrayIndexOutOfBoundsException.
                writer.writeByte((byte) session.ordinal());
            }

            @Override
            public Object readObject(LookaheadReader reader, int version)
            {
                return Phase.values[(int) reader.readByte()];
            }

            @Override
            public int version()
            {
                return 1;
            }
        }
    }
}
