/*
 * Holds a room profile and turns it to and from a versioned byte stream. The serializer writes
 * every field in one fixed order, and the reader walks the same order, using the stored version to
 * fill defaults for fields older data lacks. Equality and hashing depend only on roomId. validate
 * checks required fields and throws on the first one that fails.
 */
package app.profile;

import account.UserId;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;

import app.chat.rules.ChatWindowRules;

import app.error.IoException;
import app.error.ServerException;

import app.ids.Identified;
import app.ids.Level;
import app.ids.TimeUuid;
import app.ids.Wrapper;

import app.loader.Serializer;

import app.movie.PictImage;
import app.movie.ProxyPict;

import app.proxy.HostPortList;

import app.security.Salt;

import app.time.Session;

import clock.TimeControl;

import markup.Translations;

public final class Room implements Identified, ProxyPict.Listener {

    public ProfileId roomId;
    public UserId owner;
    public String name;
    public String info;
    public PictImage picture;
    public int capacity;
    public String tag;
    public String[] hosts; //array of non-null
    public HostPortList hostSet;
    public String path;
    public Salt salt;
    public boolean enabled;

    public Level kind;
    public Session category;
    public boolean open;
    public boolean visible;
    public String token;
    public String note;
    public Long timeA;
    public Long timeB;
    public Long flashStart;
    public Long slowEnd;
    public long timestamp;
    public Session extraA;
    public Session extraB;

    // built lazily from the hosts
    public final HostPortList endpoint() {
        // The host list is built once from hosts and cached. If hosts changes afterwards, the
        // cached list stays as it was unless hostSet is set back to null. With both hosts and
        // hostSet null this returns null.
        if (hostSet == null && hosts != null) {
            hostSet = new HostPortList(hosts);
        }
        return hostSet;
    }

    public Room(ProfileId roomId) {
        this.roomId = roomId;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Room) {
            Room r = (Room) o;
            // Only the id is compared, so two rooms with null ids are equal. This matches
            // hashCode, which returns 0 for a null id.
            return roomId == null ? r.roomId == null : roomId.equals(r.roomId);
        } else {
            return false;
        }
    }

    public final boolean overlapsRange(TimeControl from, TimeControl to) {
        // A missing start falls back to LIVE_FLASH and a missing end to SLOW. The rooms overlap
        // when the start's ordinal is at or before to and the end's is at or after from. For
        // example, ordinals start 2 and end 5 overlap a range of 4 to 6, but not a range of 6 to
        // 7.
        TimeControl live = flashStart == null ? TimeControl.LIVE_FLASH : TimeControl.forMillis(flashStart);
        TimeControl slow = slowEnd == null ? TimeControl.SLOW : TimeControl.forMillis(slowEnd);

        return live.ordinal() <= to.ordinal() && slow.ordinal() >= from.ordinal();
    }

    //checks member variables for correctness
    public final void validate() throws ServerException {
        // Checks run in this order and the first failure throws, so its message names only that
        // field.
        if (roomId == null) throw new ServerException("Room was 'null'.");
        if (owner == null || !owner.equals(ChatWindowRules.unitCutoff)) {
            throw new ServerException("User was 'null' or wasn't CORE (needs impl. for other Type.UNIT).");
        }
        if (name == null || name.length() == 0) throw new ServerException("Name was 'null' or empty.");
        if (info == null || info.length() == 0) throw new ServerException("Info was 'null' or empty.");
        // A picture is required only when kind equals Level.zero. Any other kind accepts a null
        // picture.
        if (picture == null && Level.zero.equals(kind)) throw new ServerException("Pict was 'null'.");
        if (hosts == null || hosts.length == 0) {
            throw new ServerException("Host was 'null' or empty");
        } else {
            // Every entry must be non-null, since endpoint builds the host list from the whole
            // array.
            for (int i = 0; i < hosts.length; ++i) {
                if (hosts[i] == null) throw new ServerException("Host[" + i + "] was 'null'.");
            }
        }
        // The path must be exactly "room". Any other value, including different case, is rejected.
        if (path == null || !path.equals("room")) {
            throw new ServerException("Path was 'null' or wasn't \"room\".");
        }
        if (salt == null) throw new ServerException("Salt was 'null'");
    }

    @Override
    public final PictImage getPicture() {
        return picture;
    }

    @Override
    public final void setPicture(PictImage pict) {
        picture = pict;
    }

    @Override
    public final int hashCode() {
        return roomId == null ? 0 : roomId.hashCode();
    }

    @Override
    public final Wrapper.Holder id() {
        return roomId;
    }

    @Override
    public final String toString() {
        return Translations.translate(name);
    }

    public static final Serializer SERIALIZER = new Serializer() {

        @Override
        public final int version() {
            return 4;
        }

        @Override
        public final Object readObject(final LookaheadReader in, final int version) {
            final ProfileId roomId;
            // A presence flag comes first. Only when it is true is a one-level block holding the
            // TimeUuid read, mirroring how the writer encodes a null id as a lone false.
            if (in.readBoolean()) {
                in.beginBlock(1);
                roomId = new ProfileId((TimeUuid) (TimeUuid.serializer.read(in)));
                in.endBlock();
            } else {
                roomId = null;
            }
            UserId owner;

            final Room room = new Room(roomId);

            if (in.readBoolean()) {
                in.beginBlock(1);
                owner = new UserId((TimeUuid) (TimeUuid.serializer.read(in)));
                in.endBlock();
            } else {
                owner = null;
            }
            room.owner = owner;
            room.name = in.readString();
            room.info = in.readString();
            room.picture = PictImage.SERIALIZER.read(in);
            room.capacity = in.readInt();
            room.tag = in.readString();

            if (in.readBoolean()) {
                // The array length is read before its strings. A false flag means the writer had a
                // null array, which is kept null here rather than empty.
                room.hosts = new String[in.readInt()];
                for (int i = 0; i < room.hosts.length; ++i) {
                    room.hosts[i] = in.readString();
                }
            } else {
                room.hosts = null;
            }
            room.path = in.readString();
            room.salt = Salt.SERIALIZER.read(in);
            // Data older than version 4 has no enabled flag, so it defaults to true. The writer
            // emits writeLimit(4) just before this field, the same number the reader checks.
            if (version >= 4) {
                room.enabled = in.readBoolean();
            } else {
                room.enabled = true;
            }


            room.kind = (Level) Level.serializer.read(in);
            room.category = (Session) Session.SERIALIZER.read(in);
            room.open = in.readBoolean();
            // Before version 3 there is no visible flag, and rooms default to visible. The writer
            // marks this field with writeLimit(3).
            if (version >= 3) {
                room.visible = in.readBoolean();
            } else {
                room.visible = true;
            }
            room.token = in.readString();
            // A Level is read and thrown away. The writer always puts Level.zero here, and the
            // value must still be consumed to keep later fields aligned.
            Level.serializer.read(in);
            room.note = in.readString();
            // The four nullable times exist only from version 2, which the writer marks with
            // writeLimit(2). Older data leaves all four null, so overlapsRange falls back to its
            // defaults.
            if (version >= 2) {
                room.timeA = in.readNullableLong();
                room.timeB = in.readNullableLong();
                room.flashStart = in.readNullableLong();
                room.slowEnd = in.readNullableLong();
            } else {
                room.timeA = null;
                room.timeB = null;
                room.flashStart = null;
                room.slowEnd = null;
            }

            // A nullable boolean is consumed and discarded to stay aligned. The writer always
            // writes null in this slot.
            in.readNullableBoolean();
            room.timestamp = in.readLong();
            room.extraA = (Session) Session.SERIALIZER.read(in);
            room.extraB = (Session) Session.SERIALIZER.read(in);
            return room;
        }

        @Override
        public final void writeObject(final ControlWriter out, final Object obj) throws IoException {
            final Room room = (Room) obj;
            // The order of writes must match readObject exactly, because the reader has no field
            // names to find its place by.
            if (room.roomId != null) {
                out.writeBoolean(true);
                out.beginBlock(1);
                // Only the wrapped TimeUuid is written, and readObject wraps it back into a new
                // ProfileId.
                TimeUuid.serializer.write(out, room.roomId.item);
                out.writeEnd();
            } else {
                out.writeBoolean(false);
            }
            if (room.owner != null) {
                out.writeBoolean(true);
                out.beginBlock(1);
                TimeUuid.serializer.write(out, room.owner.item);
                out.writeEnd();
            } else {
                out.writeBoolean(false);
            }
            out.writeString(room.name);
            out.writeString(room.info);
            PictImage.SERIALIZER.write(out, room.picture);
            out.writeInt(room.capacity);
            out.writeString(room.tag);

            if (room.hosts != null) {
                out.writeBoolean(true);
                out.writeInt(room.hosts.length);
                for (int i = 0; i < room.hosts.length; ++i) {
                    out.writeString(room.hosts[i]);
                }
            } else {
                out.writeBoolean(false);
            }
            out.writeString(room.path);
            Salt.SERIALIZER.write(out, room.salt);
            out.writeLimit(4);
            out.writeBoolean(room.enabled);
            out.writeLimit(1);
            Level.serializer.write(out, room.kind);
            Session.SERIALIZER.write(out, room.category);
            out.writeBoolean(room.open);
            out.writeLimit(3);
            out.writeBoolean(room.visible);
            out.writeLimit(1);
            out.writeString(room.token);
            Level.serializer.write(out, Level.zero);
            out.writeString(room.note);
            out.writeLimit(2);
            out.writeNullableLong(room.timeA);
            out.writeNullableLong(room.timeB);
            out.writeNullableLong(room.flashStart);
            out.writeNullableLong(room.slowEnd);
            out.writeLimit(1);
            out.writeNullableBoolean(null);
            out.writeLong(room.timestamp);
            Session.SERIALIZER.write(out, room.extraA);
            Session.SERIALIZER.write(out, room.extraB);
        }
    };

}
