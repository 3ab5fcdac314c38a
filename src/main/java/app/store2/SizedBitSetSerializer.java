/*
 * Writes a SizedBitSet as its ByteBitSet, through that class's serializer, and then its size as an
 * int. readObject reads in the same order, so the two methods must change together.
 */
package app.store2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;

final public class SizedBitSetSerializer extends Serializer {

    @Override
    public final int version() {
        return 1;
    }

    @Override
    public final Object readObject(LookaheadReader buffer, int version) {
        // The no-argument constructor leaves both fields to be set here.
        SizedBitSet item = new SizedBitSet();
        item.bits = (ByteBitSet)ByteBitSet.SERIALIZER.read(buffer);
        item.size = buffer.readInt();
        return item;
    }

    @Override
    public final void writeObject(ControlWriter buffer, Object object) throws IoException {
        SizedBitSet sizedBitSet = (SizedBitSet)object;
        ByteBitSet.SERIALIZER.write(buffer, sizedBitSet.bits);
        buffer.writeInt(sizedBitSet.size);
    }

}
