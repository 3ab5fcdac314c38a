/*
 * Serializes a ByteBitSet as its raw byte array and reads it back into a new instance. Trailing
 * zero bytes are kept because the array is written as is.
 */
package app.store2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

final public class ByteBitSetSerializer extends Serializer {

    @Override
    public final int version() {
        return 1;
    }

    @Override
    public final void writeObject(ControlWriter buffer, Object object) {
        ByteBitSet byteBitSet = (ByteBitSet)object;
        buffer.writeBytes(byteBitSet.bytes);
    }

    @Override
    public final Object readObject(LookaheadReader in, int version) {
        return new ByteBitSet(in.readByteArray());
    }

    @Override
    public final int sizeOf(Object object) {
        // Reports the array length in bytes.
        ByteBitSet byteBitSet = (ByteBitSet)object;
        return byteBitSet.bytes.length;
    }

}
