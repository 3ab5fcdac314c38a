/*
 * Serializes a RecordList.Record as its long timestamp, then its UserId payload through
 * UserId.SERIALIZER.
 */
package app.store3;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;

public final class RecordCodec extends Serializer {

    @Override public int version() { return 1; }

    @Override public Object readObject(LookaheadReader in, int schema) {
        // Arguments are evaluated left to right, so the timestamp long is consumed before the
        // payload, matching writeObject.
        return new RecordList.Record(in.readLong(), (UserId) UserId.SERIALIZER.read(in));
    }

    @Override public void writeObject(ControlWriter out, Object value) throws IoException {
        RecordList.Record r = (RecordList.Record) value;
        out.writeLong(r.timestamp);
        UserId.SERIALIZER.write(out, r.payload);
    }
}
