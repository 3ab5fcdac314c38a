/*
 * Holds one feed query item and its binary form. The nested serializer first writes the inherited
 * client fields (optional session id, session info, key info, device id) inside a block. It then
 * writes the item's own fields in a fixed order, and readObject reads everything back in that same
 * order. Data stamped with version 2 or later also carries the start and end locations, and older
 * data leaves both null. LinkedFeedClient hands this serializer out as its query serializer.
 */
package app.feed2;

import account.UserId;
import account.UserId.UserType;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.format.Thousandths;
import app.ids.Level;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.rpc.client.ClientState;
import app.time.Session;

public final class FeedItem extends ClientState {

    /**
     * The order of these constants is the wire form, since FeedItemTypeSerializer stores the
     * ordinal as a byte and reads it back by indexing VALUES.
     */
    public static enum FeedItemType {

        RATE,

        PLAY;

        public static final FeedItemTypeSerializer SERIALIZER = new FeedItemTypeSerializer();

        /**
         * Cached once, because values() builds a new array on every call and the serializer
         * indexes this array on each read.
         */
        public static final FeedItemType[] VALUES = values();
    }


    public static final Serializer SERIALIZER = new Serializer() {

        @Override
        public int version()
        {
            // readObject compares the stored version against 2 to decide whether the two locations
            // are present.
            return 2;
        }

        @Override
        public void writeObject(ControlWriter dout, Object value)
            throws IoException
        {
            FeedItem item = (FeedItem) value;

            // the common client state is only written for an existing item
            if (item != null) {
                dout.beginBlock(1);

                // A presence flag precedes the session, so a null session costs one boolean;
                // readObject reads the flag before deciding to open the inner block.
                if (item.session != null) {
                    dout.writeBoolean(true);

                    dout.beginBlock(1);
                    // Only the time-based id inside the session is stored; readObject wraps it in
                    // a new UserId.
                    TimeUuid.serializer.write(dout, item.session.item);
                    dout.writeEnd();
                }

                else {
                    dout.writeBoolean(false);
                }

                UserType.SERIALIZER.write(dout, item.sessionInfo);
                Level.serializer.write(dout, item.keyInfo);
                dout.writeString(item.deviceId);
                dout.writeEnd();
            }

            // The stream carries no field names, so every field from here on must stay in the same
            // order as in readObject.
            FeedItemType.SERIALIZER.write(dout, item.type);
            dout.writeBoolean(item.enabled);
            Thousandths.serializer.write(dout, item.start);
            Thousandths.serializer.write(dout, item.end);
            dout.writeNullableLong(item.timestamp);
            dout.writeNullableLong(item.duration);

            // The two locations follow this mark and are what the version >= 2 branch in
            // readObject reads.
            dout.writeLimit(2);

            Session.SERIALIZER.write(dout, item.startLocation);
            Session.SERIALIZER.write(dout, item.endLocation);

            dout.writeLimit(1);
        }

        @Override
        public Object readObject(LookaheadReader reader, int version)
        {
            FeedItem item = new FeedItem();

            // Reads the inherited client fields in the order writeObject wrote them, ending with
            // the device id.
            reader.beginBlock(1);

            if (reader.readBoolean()) {
                reader.beginBlock(1);
                item.session = new UserId((TimeUuid) TimeUuid.serializer.read(reader));
                reader.endBlock();
            }

            else {
                item.session = null;
            }

            item.sessionInfo = (UserType) UserType.SERIALIZER.read(reader);
            item.keyInfo = (Level) Level.serializer.read(reader);
            item.deviceId = reader.readString();

            reader.endBlock();

            item.type = (FeedItemType) FeedItemType.SERIALIZER.read(reader);
            item.enabled = reader.readBoolean();
            item.start = (Thousandths) Thousandths.serializer.read(reader);
            item.end = (Thousandths) Thousandths.serializer.read(reader);
            item.timestamp = reader.readNullableLong();
            item.duration = reader.readNullableLong();

            // Version 1 data ends after duration. With version 1 both locations stay null; with
            // version 2 both are read.
            if (version >= 2) {
                item.startLocation = Session.SERIALIZER.read(reader);
                item.endLocation = Session.SERIALIZER.read(reader);
            }

            else {
                item.startLocation = null;
                item.endLocation = null;
            }

            return item;
        }
    };


    public FeedItemType type;

    public boolean enabled;

    public Thousandths start;

    public Thousandths end;

    /**
     * Boxed so that an absent value can be kept as null; it is written and read with the nullable
     * long calls.
     */
    public Long timestamp;

    public Long duration;

    /**
     * Null whenever the item was read from version 1 data.
     */
    public Session startLocation;

    public Session endLocation;
}
