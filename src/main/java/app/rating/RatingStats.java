/*
 * Holds per-star rating counts for one item and derives a total and an average from them. The
 * serializer writes the item through a supplied serializer, then one long per Rating; counts is
 * indexed by Rating ordinal. weightedSum and totalCount start at -1 and are computed on first use,
 * then reused.
 */
package app.rating;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.format.DecimalFormatter;
import app.ids.Identified;
import app.ids.Wrapper.Holder;
import app.loader.Serializer;

public final class RatingStats<A extends Holder> implements Identified<A> {

    public static final class RatingStatsSerializer<T extends Holder> extends Serializer {

        public final Serializer<T> itemSerializer;

        public RatingStatsSerializer(Serializer itemSerializer) {
            this.itemSerializer = itemSerializer;
        }

        @Override
        public final int version() {
            return 1;
        }

        @Override
        public final void writeObject(ControlWriter out, Object o) throws IoException {

            RatingStats<T> record = (RatingStats<T>) o;

            Holder item = record.item;
            ((Serializer) itemSerializer).write(out, item);

            for (int i = 0; i < Rating.VALUES.length; i++) {
                out.writeLong(record.counts[i]);
            }

        }

        @Override
        public final Object readObject(LookaheadReader in, int version) {

            RatingStats<T> record = new RatingStats<>(itemSerializer.read(in));

            record.counts = new long[Rating.VALUES.length];

            for (int i = 0; i < Rating.VALUES.length; i++) {
                record.counts[i] = in.readLong();
            }

            return record;

        }

    }

    public final A item;

    /**
     * Not set by the constructor. getAverage and getTotalCount index it directly, so it must be
     * assigned before either is called, as readObject does.
     */
    public long[] counts;

    // variables for calculating average
    public long weightedSum;
    public long totalCount;

    public RatingStats(A item) {
        this.item = item;
        this.weightedSum = -1;
        this.totalCount = -1;
    }

    public final float getAverage() {

        // Computed once and then reused, so changes to counts after the first call do not alter
        // it.
        if (weightedSum < 0) {
            weightedSum = 0;
            for (int i = 0; i < Rating.VALUES.length; i++) {
                weightedSum += (counts[Rating.VALUES[i].ordinal()] * Rating.VALUES[i].value);
            }
        }

        long weightedSum = this.weightedSum;
        long totalCount = getTotalCount();

        // For example, counts 2,0,0,0,3 give a weightedSum of 2*1+3*5=17 and a total of 5, so the
        // average is 3.4. With no ratings the method returns 0.
        if (totalCount != 0) return (float) weightedSum / totalCount;
        return 0;

    }

    public final float getReliableAverage() {
        // A total below seven ratings yields 0 instead of the average.
        if (getTotalCount() >= 7) return getAverage();
        else return 0;
    }

    public final long getTotalCount() {

        if (totalCount < 0) {
            totalCount = 0;
            for (int i = 0; i < Rating.VALUES.length; i++) {
                totalCount += counts[Rating.VALUES[i].ordinal()];
            }
        }

        return totalCount;

    }

    @Override
    public final A id() {
        return item;
    }

    @Override
    public final String toString() {
        // The average is scaled by 100 and truncated to an int before formatting, so an average of
        // 4.25 becomes 425, which is passed with 100L.
        return DecimalFormatter.INSTANCE.format((int) (getAverage() * 100), 100L);
    }

}
