/*
 * Keeps four lists of buckets, each bucket a key with a list of charges against worth ids, plus
 * enabled and locked flags. addCharge only ever touches primaryEntries and always uses key 1, so
 * it either appends a charge of 1 to the first bucket keyed 1 or starts such a bucket; in this
 * class the other three lists are filled only by readObject. hasPending reports whether any list
 * holds a bucket, and LedgerSerializer writes the flags and then all four lists in a fixed order
 * that readObject mirrors.
 */
package app.progression;

import achievements.AchievementProgress.WorthId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.store2.ObjectList;

public final strictfp class Ledger {

    public boolean enabled;
    public boolean locked;

    public ObjectList<Bucket> primaryEntries;
    public ObjectList<Bucket> secondaryEntries;
    public ObjectList<Bucket> tertiaryEntries;
    public ObjectList<Bucket> quaternaryEntries;

    public final static LedgerSerializer serializer = new LedgerSerializer();

    public static Ledger create()
    {
        var ledger = new Ledger();

        ledger.enabled = false;
        ledger.locked  = false;

        ledger.primaryEntries    = new ObjectList<>(16, 0);
        ledger.secondaryEntries  = new ObjectList<>(16, 0);
        ledger.tertiaryEntries   = new ObjectList<>(16, 0);
        ledger.quaternaryEntries = new ObjectList<>(16, 0);

        return ledger;
    }

    /**
     * Adds one charge of amount 1; unlike Inventory.addAmount, the same product may be charged
     * again: two calls with product P leave one bucket keyed 1 holding two charges of P, each with
     * amount 1.
     */
    public final void addCharge(WorthId product)
    {
        // The key searched for is the constant 1, the same key Bucket(WorthId) assigns, so a
        // bucket created here is found by the next call.
        var timestamp = 1;
        var entry     = primaryEntries;
        var found     = false;

        for (var n = 0; n < entry.size; ++ n)
            if (timestamp == entry.get(n).key) {

                found = true;

                entry.get(n).charges.add(new Charge(product, 1));

                // Stops at the first match, so only one bucket receives the charge even if several
                // loaded buckets share key 1.
                break;
            }

        // found also stays false on an empty list, so the first call creates the bucket.
        if (!found) entry.add(new Bucket(product));
    }

    /**
     * Looks at all four lists, not only the primary one that addCharge fills.
     */
    public final boolean hasPending()
    {
        return primaryEntries.size > 0 || secondaryEntries.size > 0 || tertiaryEntries.size > 0 || quaternaryEntries.size > 0;
    }

    public final static strictfp class Charge {

        public final WorthId product;
        public final long    amount;

        public final static ChargeSerializer serializer = new ChargeSerializer();

        public Charge(WorthId product2, long amount)
        {
            product = product2;
            this.amount = amount;
        }
    }

    public final static strictfp class ChargeSerializer extends Serializer {

        @Override
        public void writeObject(ControlWriter writer, Object object) throws IoException
        {
            var charge = (Charge) object;

            WorthId.SERIALIZER.write(writer, charge.product);
            writer.writeLong(charge.amount);
        }

        @Override
        public Object readObject(LookaheadReader reader, int version)
        {
            // Left-to-right argument evaluation reads the worth id before the amount, as
            // writeObject wrote them.
            return new Charge((WorthId) WorthId.SERIALIZER.read(reader), reader.readLong());
        }

        @Override
        public int version()
        {
            return 1;
        }
    }

    /**
     * The no-argument constructor leaves charges null for BucketSerializer to fill; the other
     * builds a bucket keyed 1 holding one charge of 1.
     */
    public final static strictfp class Bucket {

        public long key;
        public ObjectList<Charge> charges;

        public final static BucketSerializer serializer = new BucketSerializer();

        public Bucket()
        {

        }

        public Bucket(WorthId product)
        {
            key = 1;

            charges = new ObjectList<>(2, 0);
            charges.add(new Charge(product, 1));
        }
    }

    public final static strictfp class BucketSerializer extends Serializer {

        @Override
        public void writeObject(ControlWriter writer, Object object) throws IoException
        {
            var bucket = (Bucket) object;

            // Key, then charge count, then each charge; readObject builds the list from that
            // count.
            writer.writeLong(bucket.key);
            writer.writeInt(bucket.charges.size);
            for (var n = 0; n < bucket.charges.size; ++ n) Charge.serializer.write(writer, bucket.charges.get(n));
        }

        @Override
        public Object readObject(LookaheadReader reader, int version)
        {
            var bucket = new Bucket();

            bucket.key = reader.readLong();
            var size = reader.readInt();
            bucket.charges = new ObjectList<>(size, 0);
            for (var n = 0; n < size; ++ n) bucket.charges.add((Charge) Charge.serializer.read(reader));

            return bucket;
        }

        @Override
        public int version()
        {
            return 1;
        }
    }

    /**
     * Layout: enabled, then locked after writeLimit(2), then each of the four lists as a size
     * followed by its buckets. locked is the field readObject reads only for version 2 or later,
     * while the lists are read for every version.
     */
    public final static strictfp class LedgerSerializer extends Serializer {

        @Override
        public void writeObject(ControlWriter writer, Object object) throws IoException
        {
            var ledger = (Ledger) object;

            writer.writeBoolean(ledger.enabled);

            writer.writeLimit(2);
            writer.writeBoolean(ledger.locked);

            writer.writeLimit(1);
            writer.writeInt(ledger.primaryEntries.size);
            for (var n = 0; n < ledger.primaryEntries.size; ++ n) Bucket.serializer.write(writer, ledger.primaryEntries.get(n));

            writer.writeInt(ledger.secondaryEntries.size);
            for (var n = 0; n < ledger.secondaryEntries.size; ++ n) Bucket.serializer.write(writer, ledger.secondaryEntries.get(n));

            writer.writeInt(ledger.tertiaryEntries.size);
            for (var n = 0; n < ledger.tertiaryEntries.size; ++ n) Bucket.serializer.write(writer, ledger.tertiaryEntries.get(n));

            writer.writeInt(ledger.quaternaryEntries.size);
            for (var n = 0; n < ledger.quaternaryEntries.size; ++ n) Bucket.serializer.write(writer, ledger.quaternaryEntries.get(n));
        }

        @Override
        public Object readObject(LookaheadReader reader, int version)
        {
            var ledger = new Ledger();

            ledger.enabled = reader.readBoolean();

            // Without the version 2 flag in the stream, locked defaults to false as in create().
            if (version >= 2) ledger.locked = reader.readBoolean();
            else ledger.locked              = false;

            // The four lists must be read in the order written: primary, secondary, tertiary,
            // quaternary.
            var primarySize = reader.readInt();

            ledger.primaryEntries = new ObjectList<>(primarySize, 0);
            for (var n = 0; n < primarySize; ++ n) ledger.primaryEntries.add((Bucket) Bucket.serializer.read(reader));

            var secondarySize = reader.readInt();

            ledger.secondaryEntries = new ObjectList<>(secondarySize, 0);
            for (var n = 0; n < secondarySize; ++ n) ledger.secondaryEntries.add((Bucket) Bucket.serializer.read(reader));

            var tertiarySize = reader.readInt();

            ledger.tertiaryEntries = new ObjectList<>(tertiarySize, 0);
            for (var n = 0; n < tertiarySize; ++ n) ledger.tertiaryEntries.add((Bucket) Bucket.serializer.read(reader));

            var quaternarySize = reader.readInt();

            ledger.quaternaryEntries = new ObjectList<>(quaternarySize, 0);
            for (var n = 0; n < quaternarySize; ++ n) ledger.quaternaryEntries.add((Bucket) Bucket.serializer.read(reader));

            return ledger;
        }

        @Override
        public int version()
        {
            return 2;
        }
    }
}
