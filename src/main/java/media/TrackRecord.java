/*
 * Query state for track lookups, with its sort order enum and a versioned serializer. The
 * serializer writes a block of optional session id, session type, level and device id, then order,
 * shared flag, album, the version-2 flag field, optional image and label arrays, two nullable
 * timestamps and start and end sessions; reading mirrors that order, so any change must be made on
 * both sides.
 */
package media;

import account.UserId;
import account.UserId.UserType;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.rpc.client.ClientState;
import app.contact3.ContactFlag;
import app.error.IoException;
import app.ids.Level;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.store2.ByteBitSet;
import app.time.Session;

public final class TrackRecord extends ClientState {

    /**
     * Ordering choices stored by ordinal, so new constants belong at the end to keep existing
     * bytes meaningful.
     */
    public enum SortOrder {
        TIME,
        NAME,
        SIZE;

        public final static SortOrder[] VALUES = values();
        public final static SortOrderSerializer SERIALIZER = new SortOrderSerializer();
    }

    public final static Serializer SERIALIZER = new Serializer() {

        @Override
        public final int version() {
            // Current version; data with a build id below 2 is read without the flag field.
            return 2;
        }

        @Override
        public final Object readObject(final LookaheadReader store, int buildId) {
            final TrackRecord item = new TrackRecord();
            store.beginBlock(1);
            // The session id is optional: a false flag leaves session null, otherwise the id sits
            // in its own nested block.
            if (store.readBoolean()) {
                store.beginBlock(1);
                item.session = new UserId((TimeUuid) TimeUuid.serializer.read(store));
                store.endBlock();
            } else {
                item.session = null;
            }
            item.sessionInfo = (UserType) UserType.SERIALIZER.read(store);
            item.keyInfo = (Level) Level.serializer.read(store);
            item.deviceId = store.readString();
            store.endBlock();
            item.order = (SortOrder) SortOrder.SERIALIZER.read(store);
            item.shared = store.readBoolean();
            item.album = store.readString();
            // For build id 1 the flag field is absent from the stream and left null; for 2 or more
            // it is read here.
            item.extra = buildId < 2 ? null : (ContactFlag) ContactFlag.SERIALIZER.read(store);
            if (store.readBoolean()) {
                // A false flag leaves images null, and readInt gives the element count; labels
                // follow the same scheme.
                item.images = new ByteBitSet[store.readInt()];
                for (int i = 0; i < item.images.length; ++i) {
                    item.images[i] = (ByteBitSet) ByteBitSet.SERIALIZER.read(store);
                }
            }

            if (store.readBoolean()) {
                item.labels = new String[store.readInt()];
                for (int i = 0; i < item.labels.length; ++i) {
                    item.labels[i] = store.readString();
                }
            }

            // Timestamps are nullable Longs, so absent values survive the round trip.
            item.createdAt = store.readNullableLong();
            item.updatedAt = store.readNullableLong();
            item.start = Session.SERIALIZER.read(store);
            item.end = Session.SERIALIZER.read(store);
            return item;
        }

        @Override
        public final void writeObject(final ControlWriter store, final Object data) throws IoException {
            final TrackRecord item = (TrackRecord) data;
            if (item != null) {
                store.beginBlock(1);
                // The presence flag precedes the optional session block, matching the reader's
                // check.
                store.writeBoolean(item.session != null);
                if (item.session != null) {
                    store.beginBlock(1);
                    TimeUuid.serializer.write(store, item.session.item);
                    store.writeEnd();
                }

                UserType.SERIALIZER.write(store, item.sessionInfo);
                Level.serializer.write(store, item.keyInfo);
                store.writeString(item.deviceId);
                store.writeEnd();
            }

            SortOrder.SERIALIZER.write(store, item.order);
            store.writeBoolean(item.shared);
            store.writeString(item.album);
            // the flag field is only written for version 2 and later
            store.writeLimit(2);
            ContactFlag.SERIALIZER.write(store, item.extra);
            // Resetting the limit to 1 after the flag field matches the reader, which reads the
            // arrays regardless of build id.
            store.writeLimit(1);
            // Images are written as a presence flag, an int count, then each set, so null and
            // empty arrays differ on the wire.
            store.writeBoolean(item.images != null);
            if (item.images != null) {
                store.writeInt(item.images.length);
                for (int i = 0; i < item.images.length; ++i) {
                    ByteBitSet.SERIALIZER.write(store, item.images[i]);
                }
            }

            store.writeBoolean(item.labels != null);
            if (item.labels != null) {
                store.writeInt(item.labels.length);
                for (int i = 0; i < item.labels.length; ++i) {
                    store.writeString(item.labels[i]);
                }
            }

            store.writeNullableLong(item.createdAt);
            store.writeNullableLong(item.updatedAt);
            Session.SERIALIZER.write(store, item.start);
            Session.SERIALIZER.write(store, item.end);
        }
    };

    /**
     * Fields beyond the inherited session data; the serializer fills every one of them.
     */
    public SortOrder order;
    public boolean shared;
    public String album;
    public ContactFlag extra;
    public ByteBitSet[] images;
    public String[] labels;
    public Long createdAt;
    public Long updatedAt;
    public Session start;
    public Session end;
}
