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
    public final Object read(LookaheadReader buffer, int version) {
        // Field order must match write: bits first, then size.
        SizedBitSet item = new SizedBitSet();
        item.bits = (ByteBitSet)ByteBitSet.SERIALIZER.deserialize(buffer);
        item.size = buffer.readInt();
        return item;
    }

    @Override
    public final void write(ControlWriter buffer, Object object) throws IoException {
        SizedBitSet sizedBitSet = (SizedBitSet)object;
        ByteBitSet.SERIALIZER.serialize(buffer, sizedBitSet.bits);
        buffer.writeInt(sizedBitSet.size);
    }

}
