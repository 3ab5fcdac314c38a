/*
 * Holds a list of timestamped records whose payload is a user id, and serializes the whole list as
 * an int count followed by each record through Record.codec. The list-level serializer is an
 * anonymous Serializer built in the static initializer and stored in a static final field, so it
 * exists as soon as class initialization has run.
 */
package app.store3;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.store2.ObjectList;

public final class RecordList {
    public static final class Record {
        public final long timestamp;
        public final UserId payload;
        public Record(long timestamp, UserId payload) {
            this.timestamp = timestamp;
            this.payload = payload;
        }
        public static final RecordCodec codec = new RecordCodec();
    }

    public ObjectList<Record> records;

    /**
     * Assigned only in the static block below; being final, it cannot be reassigned afterwards.
     */
    public static final Serializer serializer;

    static {
        // The serializer is created during class initialization and kept in a field.
        serializer = new Serializer() {

            @Override public int version() { return 1; }

            @Override public Object readObject(LookaheadReader in, int schema) {
                RecordList list = new RecordList();
                int count = in.readInt();
                // A new RecordList has no records list, so reading creates one; a count of 0
                // yields an empty list.
                list.records = new ObjectList<>(2, 0);
                for (int i = 0; i < count; ++i) {
                    list.records.add((Record) Record.codec.read(in));
                }
                return list;
            }

            @Override public void writeObject(ControlWriter out, Object value) throws IoException {
                RecordList list = (RecordList) value;
                // records must be set before writing, since its size is read directly.
                out.writeInt(list.records.size);
                for (int i = 0; i < list.records.size; ++i) {
                    Record.codec.write(out, list.records.get(i));
                }
            }
        };
    }
}
