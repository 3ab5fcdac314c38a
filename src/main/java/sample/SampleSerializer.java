/*
 * Writes a Sample as one int, one byte, five longs and two ints, and reads them back in the same
 * order into a new Sample.
 */
package sample;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class SampleSerializer extends Serializer {

    @Override
    public final Object readObject(LookaheadReader src, int version) {
        final Sample v = new Sample();
        // Reads must follow writeObject's order exactly. Rank and weight are assigned directly, so
        // stored values come back without the setRank or setWeight limits. The version argument is
        // not used.
        v.rank = src.readInt();
        v.weight = src.readByte();
        v.setCreateMoment(src.readLong());
        v.setValidFromMoment(src.readLong());
        v.setValidUntilMoment(src.readLong());
        v.setDeadlineMoment(src.readLong());
        v.setLastUsedMoment(src.readLong());
        v.setStartIndex(src.readInt());
        v.setEndIndex(src.readInt());
        return v;
    }

    @Override
    public final int version() {
        // internal version number
        return 1;
    }

    @Override
    public final void writeObject(ControlWriter dst, Object object) {
        final Sample v = (Sample) object;
        dst.writeInt(v.getRank());
        dst.writeByte(v.weight);
        dst.writeLong(v.getCreateMoment());
        dst.writeLong(v.getValidFromMoment());
        dst.writeLong(v.getValidUntilMoment());
        dst.writeLong(v.getDeadlineMoment());
        dst.writeLong(v.getLastUsedMoment());
        dst.writeInt(v.getStartIndex());
        dst.writeInt(v.getEndIndex());
    }
}
