/*
 * Tracks product amounts in four lists: per-product totals in counts, groups of grants, time-keyed
 * slots of purchases, and a second list of slots in expired, plus an enabled flag. addAmount files
 * each new purchase into the slot whose key equals its time and creates that slot on first use.
 * getAmount only reads counts, and within this class only readObject adds to that list. Each
 * nested type has its own serializer, and InventorySerializer calls them in a fixed order that its
 * readObject must follow field for field.
 */
package app.progression;

import app.account2.StoreProduct.ProductRef;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.format.Rational;
import app.loader.Serializer;
import app.store2.ObjectList;

public final strictfp class Inventory {

    /**
     * Per-product totals read by getAmount; a fresh create() instance has none, so getAmount
     * reports 0 for every product until something fills this list.
     */
    public ObjectList<ProductCount> counts;
    /**
     * Each element is a whole array of grants, stored with its own length so arrays of different
     * sizes can sit side by side.
     */
    public ObjectList<Grant[]>      grants;

    /**
     * Slots in the order they were first used; addAmount searches only this list, never expired.
     */
    public ObjectList<Slot> slots;
    /**
     * Counted by hasEntries and serialized like slots, but never searched by addAmount.
     */
    public ObjectList<Slot> expired;

    public boolean enabled;

    public final static InventorySerializer serializer = new InventorySerializer();

    /**
     * Returns an instance with every list set and enabled false; readObject does not call this and
     * sizes its lists from the stored counts instead.
     */
    public static Inventory create()
    {
        var inventory = new Inventory();

        inventory.counts  = new ObjectList<>(2, 0);
        inventory.grants  = new ObjectList<>(4, 0);
        inventory.slots   = new ObjectList<>(16, 0);
        inventory.expired = new ObjectList<>(16, 0);

        inventory.enabled = false;

        return inventory;
    }

    public final static int[] tiers = { 3, 5, 10, 20, 25, 50, 100, 250, 500, 1000, 2500, 5000, 10000, 25000, 50000, 100000 };

    /**
     * Records a purchase of amount of product at time; zero is rejected but negative amounts pass.
     * A slot is matched by exact key equality, and within it each product may appear once:
     * addAmount(100, A, 5) then addAmount(100, B, 3) leave one slot keyed 100 with two purchases,
     * a further addAmount(100, A, 1) throws, and addAmount(200, A, 1) appends a second slot.
     */
    public final void addAmount(long time, ProductRef product, long amount)
    {
        if (amount == 0) throw new UncheckedException("Amount cannot be 0.");

        // Only the first slot with a matching key is used; the return below ends the method so the
        // fallback slots.add is skipped.
        for (var n = 0; n < slots.size; ++ n)
            if (time == slots.get(n).key) {
                for (var i = 0; i < slots.get(n).purchases.size; i++)
                    if (slots.get(n).purchases.get(i).product.equals(product))
                        throw new UncheckedException("Product already added: " + product);

                slots.get(n).purchases.add(new Purchase(product, amount));

                return;
            }

        // Reached only when no slot has this key, so the new slot starts with this purchase as its
        // only entry.
        slots.add(new Slot(time, product, amount));
    }

    /**
     * Linear scan that returns the first matching amount, so a later duplicate entry for the same
     * product is never seen; an absent product gives 0.
     */
    public final long getAmount(ProductRef product)
    {
        for (var n = 0; n < counts.size; ++ n)
            if (counts.get(n).product.equals(product)) return counts.get(n).amount;

        return 0;
    }

    /**
     * True when either the live or the expired slot list has anything; grants and counts are not
     * considered.
     */
    public final boolean hasEntries()
    {
        return slots.size > 0 || expired.size > 0;
    }

    public final boolean hasGrants()
    {
        return grants.size > 0;
    }

    /**
     * Indexes slots only, so expired slots are not reachable here; range checking is left to
     * ObjectList.get.
     */
    public final Slot getSlot(int n)
    {
        return slots.get(n);
    }

    public final strictfp static class ProductCount {

        public ProductRef product;
        public long       amount;

        public final static ProductCountSerializer serializer = new ProductCountSerializer();
    }

    /**
     * Writes the product reference, then the amount; readObject reads them back in the same order.
     */
    public final static strictfp class ProductCountSerializer extends Serializer {

        @Override
        public void writeObject(ControlWriter writer, Object object) throws IoException
        {
            var productCount = (ProductCount) object;

            ProductRef.serializer.write(writer, productCount.product);
            writer.writeLong(productCount.amount);
        }

        @Override
        public Object readObject(LookaheadReader reader, int version)
        {
            var productCount = new ProductCount();

            productCount.product = (ProductRef) ProductRef.serializer.read(reader);
            productCount.amount  = reader.readLong();

            return productCount;
        }

        @Override
        public int version()
        {
            return 1;
        }
    }

    public final strictfp static class InventorySerializer extends Serializer {

        @Override
        public void writeObject(ControlWriter writer, Object object) throws IoException
        {
            var inventory = (Inventory) object;

            // Each list is prefixed by its size so readObject can build its list and loop exactly
            // that many times; the order counts, grants, slots, expired must stay the same on both
            // sides.
            writer.writeInt(inventory.counts.size);

            for (var n = 0; n < inventory.counts.size; ++ n) ProductCount.serializer.write(writer, inventory.counts.get(n));

            writer.writeInt(inventory.grants.size);

            for (var n = 0; n < inventory.grants.size; ++ n) {
                var array = inventory.grants.get(n);

                // Each grant array carries its own length because arrays in the list may differ in
                // size.
                writer.writeInt(array.length);
                for (var i = 0; i < array.length; ++ i) Grant.serializer.write(writer, array[i]);
            }

            writer.writeInt(inventory.slots.size);

            for (var n = 0; n < inventory.slots.size; ++ n) Slot.serializer.write(writer, inventory.slots.get(n));

            writer.writeInt(inventory.expired.size);

            for (var n = 0; n < inventory.expired.size; ++ n) Slot.serializer.write(writer, inventory.expired.get(n));

            // enabled is written right after writeLimit(2), and it is the one field readObject
            // reads only when version is 2 or more.
            writer.writeLimit(2);
            writer.writeBoolean(inventory.enabled);

            writer.writeLimit(1);
        }

        @Override
        public Object readObject(LookaheadReader reader, int version)
        {
            var inventory = new Inventory();

            // Fields are consumed in exactly the order writeObject produced them; changing one
            // side without the other misreads every later field.
            var countSize = reader.readInt();

            inventory.counts = new ObjectList<>(countSize, 0);
            for (var n = 0; n < countSize; ++ n) inventory.counts.add((ProductCount) ProductCount.serializer.read(reader));

            var grantSize = reader.readInt();

            inventory.grants = new ObjectList<>(grantSize, 0);
            for (var n = 0; n < grantSize; ++ n) {
                // The per-array length comes first; a negative length makes the array allocation
                // throw NegativeArraySizeException.
                var array  = new Grant[reader.readInt()];

                // Adding the array before filling it works because the list holds the same array
                // reference that the inner loop then fills.
                inventory.grants.add(array);
                for (var i = 0; i < array.length; i++) array[i] = (Grant) Grant.serializer.read(reader);
            }

            var slotSize = reader.readInt();

            inventory.slots = new ObjectList<>(slotSize, 0);
            for (var n = 0; n < slotSize; ++ n) inventory.slots.add((Slot) Slot.serializer.read(reader));

            var expiredSize = reader.readInt();

            inventory.expired = new ObjectList<>(expiredSize, 0);
            for (var n = 0; n < expiredSize; ++ n) inventory.expired.add((Slot) Slot.serializer.read(reader));

            // A stream read with a version below 2 carries no flag here, so enabled falls back to
            // false, the same value create() uses.
            if (version >= 2) inventory.enabled = reader.readBoolean();
            else inventory.enabled              = false;

            return inventory;
        }

        @Override
        public int version()
        {
            return 2;
        }
    }

    /**
     * Immutable record of a reward for a product at a given time, stored in the grant arrays.
     */
    public final static strictfp class Grant {

        public final long       time;
        public final ProductRef product;
        public final Rational   reward;

        public Grant(long time, ProductRef product, Rational reward)
        {
            this.time    = time;
            this.product = product;
            this.reward  = reward;
        }

        public final static GrantSerializer  serializer = new GrantSerializer();

        public final static class GrantSerializer extends Serializer {

            @Override
            public void writeObject(ControlWriter writer, Object object) throws IoException
            {
                var grant = (Grant) object;

                writer.writeLong(grant.time);
                ProductRef.serializer.write(writer, grant.product);
                Rational.SERIALIZER.write(writer, grant.reward);
            }

            @Override
            public Object readObject(LookaheadReader reader, int version)
            {
                // Java evaluates constructor arguments left to right, so time, product and reward
                // are read in the order writeObject wrote them.
                return new Grant(reader.readLong(), (ProductRef) ProductRef.serializer.read(reader), (Rational) Rational.SERIALIZER.read(reader));
            }

            @Override
            public int version()
            {
                return 1;
            }
        }
    }

    /**
     * A group of purchases sharing one key; addAmount uses the purchase time as that key.
     */
    public final static strictfp class Slot {

        public long key;
        public ObjectList<Purchase> purchases;

        public final static SlotSerializer serializer = new SlotSerializer();

        /**
         * Leaves purchases null; SlotSerializer.readObject fills it straight after, and any other
         * caller must set it before use.
         */
        public Slot()
        {

        }

        /**
         * Starts the slot with a single purchase, the shape addAmount creates when no slot has a
         * matching key.
         */
        public Slot(long timestamp2, ProductRef product, long amount)
        {
            key = timestamp2;

            purchases = new ObjectList<>(2, 0);
            purchases.add(new Purchase(product, amount));
        }

        public Purchase getPurchase(int n)
        {
            return purchases.get(n);
        }
    }

    public final static strictfp class SlotSerializer extends Serializer {

        @Override
        public void writeObject(ControlWriter writer, Object object) throws IoException
        {
            var slot = (Slot) object;

            // Key, then purchase count, then each purchase; readObject sizes the list from that
            // count.
            writer.writeLong(slot.key);
            writer.writeInt(slot.purchases.size);
            for (var n = 0; n < slot.purchases.size; ++ n) Purchase.serializer.write(writer, slot.purchases.get(n));
        }

        @Override
        public Object readObject(LookaheadReader reader, int version)
        {
            var slot = new Slot();

            slot.key = reader.readLong();
            var size = reader.readInt();
            slot.purchases = new ObjectList<>(size, 0);
            for (var n = 0; n < size; ++ n) slot.purchases.add((Purchase) Purchase.serializer.read(reader));

            return slot;
        }

        @Override
        public int version()
        {
            return 1;
        }
    }

    public final static strictfp class Purchase {

        public final ProductRef product;
        public final long       amount;

        public final static PurchaseSerializer serializer = new PurchaseSerializer();

        public Purchase(ProductRef product2, long amount)
        {
            product = product2;
            this.amount = amount;
        }
    }

    public final static strictfp class PurchaseSerializer extends Serializer {

        @Override
        public void writeObject(ControlWriter writer, Object object) throws IoException
        {
            var purchase = (Purchase) object;

            ProductRef.serializer.write(writer, purchase.product);
            writer.writeLong(purchase.amount);
        }

        @Override
        public Object readObject(LookaheadReader reader, int version)
        {
            // Left-to-right argument evaluation reads the product before the amount, matching
            // writeObject.
            return new Purchase((ProductRef) ProductRef.serializer.read(reader), reader.readLong());
        }

        @Override
        public int version()
        {
            return 1;
        }
    }
}
