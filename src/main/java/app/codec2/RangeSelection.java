/*
 * Query sent by ItemStore to select rated items. It carries a mode, an enabled flag, two Rating
 * bounds and an optional start and end. These sit on top of the session header fields inherited
 * from ClientState. SERIALIZER defines the wire layout: a header block, then the fields of this
 * class.
 */
package app.codec2;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Level;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.rating.Rating;
import app.rpc.client.ClientState;

public final class RangeSelection extends ClientState {
    /**
     * readObject consumes fields in the same order writeObject emits them, so any reordering or
     * added field must change both methods together.
     */
    public static final Serializer SERIALIZER = new Serializer() {

        @Override
        public int version() {
            return 0x1;
        }

        @Override
        public RangeSelection readObject(LookaheadReader buf, int v) {
            RangeSelection result = new RangeSelection();
            buf.beginBlock(0x1);
            UserId header;
            // A boolean written ahead of the session says whether it is present; when true, the
            // TimeUuid sits in its own nested block.
            if (buf.readBoolean()) {
                buf.beginBlock(0x1);
                header = new UserId((TimeUuid) TimeUuid.serializer.read(buf));
                buf.endBlock();
            } else {
                header = null;
            }
            result.session = header;
            result.sessionInfo = (UserId.UserType) UserId.UserType.SERIALIZER.read(buf);
            result.keyInfo = (Level) Level.serializer.read(buf);
            result.deviceId = buf.readString();
            // This closes the header block; the fields after it belong to this class and are read
            // outside any block.
            buf.endBlock();
            result.mode = (Mode) Mode.SERIALIZER.read(buf);
            result.enabled = buf.readBoolean();
            result.first = (Rating) Rating.SERIALIZER.read(buf);
            result.second = (Rating) Rating.SERIALIZER.read(buf);
            // Nullable longs let start and end be absent, unlike the primitive enabled flag.
            result.start = buf.readNullableLong();
            result.end = buf.readNullableLong();
            return result;
        }

        @Override
        public void writeObject(ControlWriter buf, Object o) throws IoException {
            RangeSelection src = (RangeSelection) o;
            if (src != null) {
                buf.beginBlock(0x1);
                Wrapper.Holder hU = src.session;
                if (hU != null) {
                    buf.writeBoolean(true);
                    buf.beginBlock(0x1);
                    TimeUuid.serializer.write(buf, (TimeUuid) hU.item);
                    buf.writeEnd();
                } else {
                    buf.writeBoolean(false);
                }
                UserId.UserType.SERIALIZER.write(buf, src.sessionInfo);
                Level.serializer.write(buf, src.keyInfo);
                buf.writeString(src.deviceId);
                buf.writeEnd();
            }
            Mode.SERIALIZER.write(buf, src.mode);
            buf.writeBoolean(src.enabled);
            Rating.SERIALIZER.write(buf, src.first);
            Rating.SERIALIZER.write(buf, src.second);
            buf.writeNullableLong(src.start);
            buf.writeNullableLong(src.end);
        }
    };

    /**
     * Selection mode, sent on the wire as its ordinal in a single byte.
     */
    public enum Mode {
        PICK,
        SIZE;

        public static final class ModeSerializer extends Serializer {

            @Override
            public int version() {
                return 0x1;
            }

            @Override
            public Mode readObject(LookaheadReader ctrl, int v) {
                // The byte indexes VALUES directly; for example, SIZE is written as 1 and read
                // back as VALUES[1]. Reordering the constants would therefore change how stored
                // bytes decode.
                return RangeSelection.Mode.VALUES[ctrl.readByte()];
            }

            @Override
            public void writeObject(ControlWriter ctrl, Object o) {
                ctrl.writeByte((byte) ((RangeSelection.Mode) o).ordinal());
            }

        }

        public static final ModeSerializer SERIALIZER = new ModeSerializer();
        /**
         * Cached once because values() returns a new array on every call.
         */
        public static final Mode[] VALUES = values();
    }

    public Mode mode;

    public boolean enabled;

    public Rating first;

    public Rating second;

    public Long start;

    public Long end;
}
