/*
 * Serializes a ScoreTracker as its key, its seen bit set and, from version 2 on, its matched bit
 * set. For older data a matched set of the same length is built with every bit clear, so
 * count(true) on such a tracker is 0.
 */
package app.cluster;

import account.UserId;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.store2.SizedBitSet;

public final class ScoreTrackerSerializer extends Serializer {
    @Override
    public final Object readObject(LookaheadReader reader, int version) {
        ScoreTracker tracker = new ScoreTracker((UserId) UserId.SERIALIZER.read(reader));
        tracker.seen = (SizedBitSet) SizedBitSet.SERIALIZER.read(reader);

        // A version below 2 means no matched set is in the stream. Building one as long as seen
        // keeps both bit sets aligned for count.
        if (version >= 2)
            tracker.matched = (SizedBitSet) SizedBitSet.SERIALIZER.read(reader);
        else
            tracker.matched = new SizedBitSet(tracker.seen.size, false);

        return tracker;
    }

    @Override
    public final void writeObject(ControlWriter writer, Object value) throws IoException {
        ScoreTracker tracker = (ScoreTracker) value;

        UserId.SERIALIZER.write(writer, tracker.key);
        SizedBitSet.SERIALIZER.write(writer, tracker.seen);

        // The matched set is written between writeLimit(2) and writeLimit(1), and version()
        // reports 2, the level at which the reader expects it.
        writer.writeLimit(2);
        SizedBitSet.SERIALIZER.write(writer, tracker.matched);
        writer.writeLimit(1);
    }

    @Override
    public final int version() {
        return 2;
    }
}
