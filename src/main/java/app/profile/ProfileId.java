/*
 * Wraps a TimeUuid as a profile identifier and supplies a version-1 codec that writes just that
 * TimeUuid and reads it back into a new ProfileId.
 */
package app.profile;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;
import series.ObjectSeries;

public final class ProfileId extends ObjectSeries {
    public static final ProfileIdCodec CODEC = new ProfileIdCodec();

    public ProfileId() {
        super(null);
    }

    public ProfileId(TimeUuid value) {
        super(value);
    }

    public static final class ProfileIdCodec extends Serializer {
        @Override
        public final int version() {
            return 1;
        }

        @Override
        public final void writeObject(ControlWriter wr, Object record) throws IoException {
            // Unlike Profile's serializer, no presence flag is written here, so reading always
            // expects a TimeUuid to follow.
            TimeUuid.serializer.write(wr, ((ProfileId)record).item);
        }

        @Override
        public final Object readObject(LookaheadReader rd, int version) {
            return new ProfileId((TimeUuid)TimeUuid.serializer.read(rd));
        }
    }
}
