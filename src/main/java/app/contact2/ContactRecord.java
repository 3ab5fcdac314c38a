/*
 * Models a contact from a local user to a remote user, with a status, name, note and an optional
 * last-seen time. Reading and writing walk the fields in the same order: pair, status, name, note,
 * last seen. The ordered pair is also the record's identity through id(), and getTarget returns
 * its remote side. ContactPair's own serializer writes just the two ids with no presence flag,
 * unlike the inline form the record uses.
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

public final class ContactRecord implements Identified {
    public static final Serializer serializer = new Serializer() {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            ContactPair pair;

            // The pair is optional. A true flag is followed by a version-1 block holding the local
            // id and then the remote id; a false flag yields a null pair.
            if (reader.readBoolean()) {
                reader.beginBlock(1);

                UserId local = (UserId) UserId.SERIALIZER.read(reader);
                UserId remote = (UserId) UserId.SERIALIZER.read(reader);

                pair = new ContactPair(local, remote);
                reader.endBlock();
            } else
                pair = null;

            ContactRecord record = new ContactRecord(pair);

            // An unrecognized status symbol comes back from ContactStatusSerializer as null rather
            // than as an error.
            record.status = (ContactStatus) ContactStatus.serializer.read(reader);

            record.name = reader.readString();
            record.note = reader.readString();

            Session lastSeen = null;

            // Last seen is stored as a flag and, when set, a version-1 block holding the session's
            // millis value.
            if (reader.readBoolean()) {
                reader.beginBlock(1);
                lastSeen = new Session(reader.readLong());
                reader.endBlock();
            }

            record.lastSeen = lastSeen;

            return record;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object value) throws IoException {
            ContactRecord record = (ContactRecord) value;

            // Writes the flag and block inline to match the reader; writeEnd closes the block that
            // the reader closes with endBlock.
            if (record.pair != null) {
                writer.writeBoolean(true);

                writer.beginBlock(1);
                UserId.SERIALIZER.write(writer, record.pair.item.first);
                UserId.SERIALIZER.write(writer, record.pair.item.second);
                writer.writeEnd();
            } else
                writer.writeBoolean(false);

            ContactStatus.serializer.write(writer, record.status);

            writer.writeString(record.name);
            writer.writeString(record.note);

            if (record.lastSeen != null) {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                writer.writeLong(record.lastSeen.millis);
                writer.writeEnd();
            } else
                writer.writeBoolean(false);
        }

        @Override
        public final int version() {
            return 1;
        }
    };

    public final ContactPair pair;

    public ContactStatus status;

    public String name;
    public String note;

    public Session lastSeen;

    public ContactRecord(ContactPair pair) {
        this.pair = pair;
    }

    /**
     * Gives the remote side of the pair; a record read with a null pair makes this throw
     * NullPointerException.
     */
    public final UserId getTarget() {
        return pair.item.second;
    }

    @Override
    public final Holder id() {
        // The ordered pair serves as the record's identity; it is null when the pair was read as
        // absent.
        return pair;
    }

    public static final class ContactPair extends PairSeries<UserId, UserId> {
        public static final Serializer serializer = new Serializer() {
            @Override
            public final Object readObject(LookaheadReader reader, int version) {
                // Java evaluates arguments left to right, so the first id read becomes local and
                // the second remote, matching the write order.
                return new ContactPair((UserId) UserId.SERIALIZER.read(reader), (UserId) UserId.SERIALIZER.read(reader));
            }

            @Override
            public final void writeObject(ControlWriter writer, Object value) throws IoException {
                ContactPair holder = (ContactPair) value;
                UserId.SERIALIZER.write(writer, holder.item.first);
                UserId.SERIALIZER.write(writer, holder.item.second);
            }

            @Override
            public final int version() {
                return 1;
            }
        };

        /**
         * Local goes first and remote second; getTarget relies on that order.
         */
        public ContactPair(UserId local, UserId remote) {
            super(new OrderedPair<>(local, remote));
        }
    }
}
