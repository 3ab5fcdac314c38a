/*
 * Holds two final long halves, high and low, with a private serializer that writes them as two
 * longs, high first.
 */
package app.contact3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class LongPair {
    
    private static final Serializer WITHOUT_HASH = new Serializer() {

        @Override
        public final void writeObject(ControlWriter writer, Object item) {

            LongPair id = (LongPair) item;
            writer.writeLong(id.high);
            writer.writeLong(id.low);

        }

        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            // Java evaluates constructor arguments left to right, so the first long read becomes
            // high, which matches the write order.
            return new LongPair(reader.readLong(), reader.readLong());
        }

        @Override
        public final int version() {
            return 1;
        }

    };
    
    public final long high, low;

    public LongPair(long high, long low) {
        
        this.high = high;
        this.low = low;
        
    }
    
}
