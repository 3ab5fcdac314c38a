/*
 * Holds a group of sections plus one separate header section. Each section has an owner user id
 * and a list of items that pair a store product ref with a long stamp. The nested types keep their
 * codecs in static fields.
 */
package app.store3;

import account.UserId;
import app.account2.StoreProduct;
import app.store2.ObjectList;

public final class Group {
    public static final class Item {
        public final StoreProduct.ProductRef ref;
        public final long stamp;
        public Item(StoreProduct.ProductRef ref, long stamp) {
            this.ref = ref;
            this.stamp = stamp;
        }
        public static final ItemCodec codec = new ItemCodec();
    }

    public static final class Section {
        public final UserId owner;
        public ObjectList<Item> items;
        public Section(UserId owner) {
            this.owner = owner;
            this.items = new ObjectList<>(2, 0);
        }
        public static final SectionCodec codec = new SectionCodec();
    }

    public ObjectList<Section> sections;
    /**
     * GroupCodec writes this after all sections and reads it back last.
     */
    public Section header;

    public static final GroupCodec codec = new GroupCodec();
}
