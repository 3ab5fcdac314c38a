/*
 * Holds the attributes of one remote file on top of the session fields inherited from ClientState,
 * and defines the versioned binary codec that carries it over the wire. readObject and writeObject
 * must visit the same fields in the same order: first the inherited block, then the sort key,
 * flags, sizes, owner, names, arrays and timestamps. readObject takes the version of the incoming
 * data and reads a newer field only when that version is high enough. writeObject places
 * writeLimit calls carrying the same version numbers around those fields.
 */
package app.remote.files;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Level;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.progression.Session.Phase;
import app.model.Mode;
import app.rpc.client.ClientState;
import account.UserId;
import app.store2.ByteBitSet;
import app.time.Session;
import app.version.SimpleVersion;
import clock.TimingRules;

public final class FileMetadata extends ClientState {

    public SortKey sortKey;
    public boolean hidden;
    /**
     * Null when absent; it is written as a presence flag, followed by the char only when the value
     * is set.
     */
    public Character marker;
    /**
     * These Boolean flags are three-state (null, true or false) through readNullableBoolean and
     * writeNullableBoolean. For data older than version 3, readOnly decodes as false, while
     * executable and encrypted decode as null.
     */
    public Boolean readOnly;
    public Boolean writable;
    public Boolean executable;
    public Boolean symlink;
    public Boolean system;
    public Boolean archive;
    public Boolean temporary;
    public Boolean encrypted;
    public TimingRules.TimingMode fileType;
    public Long size;
    public Long allocatedSize;
    public UserId owner;
    public SimpleVersion group;
    public String name;
    public String path;
    public Phase mimeInfo;
    /**
     * Null and empty are encoded differently: null is a false flag, while an empty array is a true
     * flag with count 0, so both survive a round trip.
     */
    public ByteBitSet[] blocks;
    /**
     * Uses the same null-versus-empty encoding as blocks.
     */
    public String[] labels;
    public Mode preview;
    public Long createdTime;
    public Long accessedTime;
    public Session acl;
    public Session extendedAttrs;

    /**
     * The order of these constants is the wire format, because SortKeySerializer stores the
     * ordinal: TIME is 0, NAME 1 and SIZE 2.
     */
    public enum SortKey {
        TIME,
        NAME,
        SIZE;

        public static final SortKeySerializer SERIALIZER = new SortKeySerializer();
        /**
         * Caching values() lets decoding index straight into this array; a byte outside 0 to 2
         * raises ArrayIndexOutOfBoundsException.
         */
        public static final SortKey[] VALUES = values();
    }

    public static final Serializer SERIALIZER = new Serializer() {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            Object obj;
            FileMetadata file = new FileMetadata();
            // The outer block holds the inherited ClientState fields and is closed by endBlock
            // before the file's own fields are read.
            reader.beginBlock(1);
            UserId sessionId;
            // The session id is optional: a true flag is followed by a nested block holding its
            // TimeUuid, and a false flag leaves session null.
            if (reader.readBoolean()) {
                reader.beginBlock(1);
                sessionId = new UserId((TimeUuid) TimeUuid.serializer.read(reader));
                reader.endBlock();
            } else {
                sessionId = null;
            }
            file.session = sessionId;
            file.sessionInfo = (UserId.UserType) UserId.UserType.SERIALIZER.read(reader);
            file.keyInfo = (Level) Level.serializer.read(reader);
            file.deviceId = reader.readString();
            reader.endBlock();
            file.sortKey = (SortKey) SortKey.SERIALIZER.read(reader);
            file.hidden = reader.readBoolean();
            if (reader.readBoolean()) {
                obj = Character.valueOf(reader.readChar());
            } else {
                obj = null;
            }
            file.marker = (Character) obj;
            // Fields added in later format versions fall back to defaults for older data
            if (version >= 3) {
                file.readOnly = (Boolean) reader.readNullableBoolean();
            } else {
                file.readOnly = Boolean.FALSE;
            }
            // writable has no version check, so it is read in every format version.
            file.writable = (Boolean) reader.readNullableBoolean();
            // For example, data at version 3 reads readOnly, leaves executable and encrypted null,
            // and still reads preview, because 3 is at least 2.
            if (version >= 4) {
                file.executable = (Boolean) reader.readNullableBoolean();
            } else {
                file.executable = null;
            }
            file.symlink = (Boolean) reader.readNullableBoolean();
            file.system = (Boolean) reader.readNullableBoolean();
            file.archive = (Boolean) reader.readNullableBoolean();
            file.temporary = (Boolean) reader.readNullableBoolean();
            if (version >= 5) {
                file.encrypted = (Boolean) reader.readNullableBoolean();
            } else {
                file.encrypted = null;
            }
            file.fileType = (TimingRules.TimingMode) TimingRules.TimingMode.SERIALIZER.read(reader);
            file.size = (Long) reader.readNullableLong();
            file.allocatedSize = (Long) reader.readNullableLong();
            UserId ownerId;
            // owner uses the same layout as the session id: an optional flag, then a nested block.
            if (reader.readBoolean()) {
                reader.beginBlock(1);
                ownerId = new UserId((TimeUuid) TimeUuid.serializer.read(reader));
                reader.endBlock();
            } else {
                ownerId = null;
            }
            file.owner = ownerId;
            file.group = (SimpleVersion) SimpleVersion.SERIALIZER.read(reader);
            file.name = reader.readString();
            file.path = reader.readString();
            file.mimeInfo = (Phase) Phase.serializer.read(reader);
            if (reader.readBoolean()) {
                // A count of 0 gives an empty array, not null; a negative count makes the
                // allocation throw NegativeArraySizeException.
                int i = reader.readInt();
                file.blocks = new ByteBitSet[i];
                for (int i2 = 0; i2 < file.blocks.length; i2++) {
                    file.blocks[i2] = (ByteBitSet) ByteBitSet.SERIALIZER.read(reader);
                }
            } else {
                file.blocks = null;
            }
            if (reader.readBoolean()) {
                int i3 = reader.readInt();
                file.labels = new String[i3];
                for (int i4 = 0; i4 < file.labels.length; i4++) {
                    file.labels[i4] = reader.readString();
                }
            } else {
                file.labels = null;
            }
            // preview is present from version 2 on, so only version 1 data leaves it null.
            if (version >= 2) {
                file.preview = (Mode) Mode.codec.read(reader);
            } else {
                file.preview = null;
            }
            file.createdTime = (Long) reader.readNullableLong();
            file.accessedTime = (Long) reader.readNullableLong();
            file.acl = (Session) Session.SERIALIZER.read(reader);
            file.extendedAttrs = (Session) Session.SERIALIZER.read(reader);
            return file;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object obj) throws IoException {
            FileMetadata file = (FileMetadata) obj;
            if (file != null) {
                // Mirrors the opening block of readObject; each beginBlock here is closed by
                // writeEnd, as endBlock closes it when reading.
                writer.beginBlock(1);
                if (file.session != null) {
                    writer.writeBoolean(true);
                    writer.beginBlock(1);
                    TimeUuid.serializer.write(writer, (TimeUuid) file.session.item);
                    writer.writeEnd();
                } else {
                    writer.writeBoolean(false);
                }
                UserId.UserType.SERIALIZER.write(writer, file.sessionInfo);
                Level.serializer.write(writer, file.keyInfo);
                writer.writeString(file.deviceId);
                writer.writeEnd();
            }
            SortKey.SERIALIZER.write(writer, file.sortKey);
            writer.writeBoolean(file.hidden);
            if (file.marker != null) {
                writer.writeBoolean(true);
                writer.writeChar(file.marker);
            } else {
                writer.writeBoolean(false);
            }
            // Each writeLimit argument equals the version at which readObject starts reading the
            // next field: 3 for readOnly, 4 for executable, 5 for encrypted and 2 for preview. A
            // writeLimit(1) follows each of these before fields that are read in every version.
            writer.writeLimit(3);
            writer.writeNullableBoolean(file.readOnly);
            writer.writeLimit(1);
            writer.writeNullableBoolean(file.writable);
            writer.writeLimit(4);
            writer.writeNullableBoolean(file.executable);
            writer.writeLimit(1);
            writer.writeNullableBoolean(file.symlink);
            writer.writeNullableBoolean(file.system);
            writer.writeNullableBoolean(file.archive);
            writer.writeNullableBoolean(file.temporary);
            writer.writeLimit(5);
            writer.writeNullableBoolean(file.encrypted);
            writer.writeLimit(1);
            TimingRules.TimingMode.SERIALIZER.write(writer, file.fileType);
            writer.writeNullableLong(file.size);
            writer.writeNullableLong(file.allocatedSize);
            if (file.owner != null) {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                TimeUuid.serializer.write(writer, (TimeUuid) file.owner.item);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
            SimpleVersion.SERIALIZER.write(writer, file.group);
            writer.writeString(file.name);
            writer.writeString(file.path);
            Phase.serializer.write(writer, file.mimeInfo);
            // This flag, count and elements layout must match readObject exactly, or every field
            // after it decodes from the wrong offset.
            if (file.blocks != null) {
                writer.writeBoolean(true);
                writer.writeInt(file.blocks.length);
                for (int i = 0; i < file.blocks.length; i++) {
                    ByteBitSet.SERIALIZER.write(writer, file.blocks[i]);
                }
            } else {
                writer.writeBoolean(false);
            }
            if (file.labels != null) {
                writer.writeBoolean(true);
                writer.writeInt(file.labels.length);
                for (int i2 = 0; i2 < file.labels.length; i2++) {
                    writer.writeString(file.labels[i2]);
                }
            } else {
                writer.writeBoolean(false);
            }
            writer.writeLimit(2);
            Mode.codec.write(writer, file.preview);
            writer.writeLimit(1);
            writer.writeNullableLong(file.createdTime);
            writer.writeNullableLong(file.accessedTime);
            Session.SERIALIZER.write(writer, file.acl);
            Session.SERIALIZER.write(writer, file.extendedAttrs);
        }

        @Override
        public final int version() {
            // The version checks in readObject go up to 5, matching this value.
            return 5;
        }
    };
}
