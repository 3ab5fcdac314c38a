/*
 * Reads and writes one Group.Section: an optional owner, then an int item count, then the items.
 * Reading expects a boolean flag and a block around the owner and around each item, and builds the
 * owner from a TimeUuid. Writing hands the owner to UserId.SERIALIZER and each item to Item.codec.
 */
package app.store3;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.account2.StoreProduct;
import app.ids.TimeUuid;
import app.store2.ObjectList;

public final class SectionCodec extends Serializer {

    @Override public int version() { return 1; }

    @Override public Object readObject(LookaheadReader in, int schema) {
        UserId owner = null;
        if (in.readBoolean()) {
            in.beginBlock(1);
            owner = new UserId((TimeUuid) TimeUuid.serializer.read(in));
            in.endBlock();
        }
        // The constructor fills items with an empty list, which is replaced just below.
        Group.Section s = new Group.Section(owner);
        int size = in.readInt();
        s.items = new ObjectList<>(2, 0);
        for (int i = 0; i < size; ++i) {
            // A false flag stores null, so items keeps the written count; a count of 2 with flags
            // true then false gives [item, null].
            Group.Item item = null;
            if (in.readBoolean()) {
                in.beginBlock(1);
                // Inside the block the ref comes before the stamp, the same order ItemCodec writes
                // them.
                StoreProduct.ProductRef ref = (StoreProduct.ProductRef) StoreProduct.ProductRef.serializer.read(in);
                long stamp = in.readLong();
                item = new Group.Item(ref, stamp);
                in.endBlock();
            }
            s.items.add(item);
        }
        return s;
    }

    @Override public void writeObject(ControlWriter out, Object value) throws IoException {
        Group.Section section = (Group.Section) value;
        UserId.SERIALIZER.write(out, section.owner);
        out.writeInt(section.items.size);
        for (int i = 0; i < section.items.size; ++i) {
            Group.Item.codec.write(out, section.items.get(i));
        }
    }
}
