/*
 * Serializes one Group.Item as its product ref, through the ProductRef serializer, followed by its
 * long stamp.
 */
package app.store3;

import app.account2.StoreProduct;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;

public final class ItemCodec extends Serializer {

    @Override public int version() { return 1; }

    @Override public void writeObject(ControlWriter out, Object value) throws IoException {
        Group.Item i = (Group.Item) value;
        StoreProduct.ProductRef.serializer.write(out, i.ref);
        out.writeLong(i.stamp);
    }

    @Override public Object readObject(LookaheadReader in, int schema) {
        // Java evaluates constructor arguments left to right, so the ref is read before the stamp,
        // matching the write order.
        return new Group.Item((StoreProduct.ProductRef) StoreProduct.ProductRef.serializer.read(in), in.readLong());
    }
}
