/*
 * Serializes one Catalog.Tick as its worth id, through the WorthId serializer, followed by its
 * long stamp.
 */
package app.store3;

import achievements.AchievementProgress;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;

public final class TickCodec extends Serializer {

    @Override public int version() { return 1; }

    @Override public void writeObject(ControlWriter out, Object value) throws IoException {
        Catalog.Tick tick = (Catalog.Tick) value;
        AchievementProgress.WorthId.SERIALIZER.write(out, tick.ref);
        out.writeLong(tick.stamp);
    }

    @Override public Object readObject(LookaheadReader in, int schema) {
        // Arguments are evaluated left to right, so the worth id is read before the stamp, in the
        // order writeObject puts them.
        return new Catalog.Tick((AchievementProgress.WorthId) AchievementProgress.WorthId.SERIALIZER.read(in), in.readLong());
    }
}
