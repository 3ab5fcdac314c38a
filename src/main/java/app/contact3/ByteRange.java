/*
 * Holds a pair of long offsets, start and end, where start -1 marks an empty range, and converts
 * it to and from bytes with a version-1 Serializer that writes start and then end.
 */
package app.contact3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class ByteRange {
    public long start;//-1 if empty
    public long end;
    
    /**
     * Returns a new instance on every call with start -1 and end 0, so a caller can change its
     * copy without affecting others.
     */
    public static ByteRange empty()
    {
        final ByteRange valueStub = new ByteRange();
        valueStub.start = -1;
        valueStub.end = 0;
        return valueStub;
    }

    public static final Serializer serializer = new Serializer() {
        @Override
        public final int version() {
            return 1;
        }

        @Override
        public final Object readObject(LookaheadReader in, int sourceVersion) {
            // The read order must mirror writeObject, start first and then end; sourceVersion is
            // not consulted.
            final ByteRange v = new ByteRange();
            v.start = in.readLong();
            v.end = in.readLong();
            return v;
        }

        @Override
        public final void writeObject(ControlWriter out, Object objectIn) {
            final ByteRange v = (ByteRange) objectIn;
            out.writeLong(v.start);
            out.writeLong(v.end);
        }
    };

}
