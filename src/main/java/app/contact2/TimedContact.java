/*
 * Records a directed contact between a local and a remote user, with a flag and an optional
 * last-seen time. It serializes in the order pair, flag, last seen, and the ordered pair is the
 * identity given by id(). Unlike ContactRecord, the write side hands the pair to
 * TimedContactPair.serializer, while the read side parses the pair's flag and block inline.
 */
package app.contact2;

import account.UserId;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Pair.OrderedPair;
import app.ids.Wrapper.Holder;
import app.loader.Serializer;
import app.time.Session;

import series.PairSeries;

public final class TimedContact implements Identified {
    public static final Serializer serializer = new Serializer() {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            TimedContactPair pair;

            // Expects a presence flag, then a version-1 block holding the local and remote ids; a
            // false flag leaves the pair null.
            if (reader.readBoolean()) {
                reader.beginBlock(1);

                UserId local = (UserId) UserId.SERIALIZER.read(reader);
                UserId remote = (UserId) UserId.SERIALIZER.read(reader);

                pair = new TimedContactPair(local, remote);
                reader.endBlock();
            } else
                pair = null;

            TimedContact contact = new TimedContact(pair);

            // The flag is a plain boolean with no presence marker, read right after the pair.
            contact.flagged = reader.readBoolean();

            Session lastSeen = null;

            // Last seen uses the same flag-and-block form as in ContactRecord, holding the
            // session's millis.
            if (reader.readBoolean()) {
                reader.beginBlock(1);
                lastSeen = new Session(reader.readLong());
                reader.endBlock();
            }

            contact.lastSeen = lastSeen;

            return contact;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object value) throws IoException {
            TimedContact contact = (TimedContact) value;

            // The pair goes through its own serializer here, so its output must match the flag and
            // block that the reader parses.
            TimedContactPair.serializer.write(writer, contact.pair);

            writer.writeBoolean(contact.flagged);

            if (contact.lastSeen != null) {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                writer.writeLong(contact.lastSeen.millis);
                writer.writeEnd();
            } else
                writer.writeBoolean(false);
        }

        @Override
        public final int version() {
            return 1;
        }
    };

    /**
     * The local id comes first and the remote id second; id() returns this pair as it is.
     */
    public final TimedContactPair pair;

    public boolean flagged;

    public Session lastSeen;

    public TimedContact(TimedContactPair pair) {
        this.pair = pair;
    }

    @Override
    public final Holder id() {
        return pair;
    }

    public static final class TimedContactPair extends PairSeries<UserId, UserId> {
        public static final TimedContactPairSerializer serializer = new TimedContactPairSerializer();

        public TimedContactPair(UserId local, UserId remote) {
            super(new OrderedPair<>(local, remote));
        }
    }
}
