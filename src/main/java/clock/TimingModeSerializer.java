/*
 * Stores a TimingRules.TimingMode as its ordinal in one byte and rebuilds it by indexing
 * TimingMode.VALUES, so data already written fixes the declaration order of the five modes.
 */
package clock;

import app.bytes.ControlWriter;

import app.bytes.LookaheadReader;

import app.loader.Serializer;

public final class TimingModeSerializer extends Serializer {
    public TimingModeSerializer() {
    }

    @Override
    public final Object readObject(LookaheadReader lookaheadReader, int version) {
        TimingRules.TimingMode type = TimingRules.TimingMode.VALUES[lookaheadReader.readByte()];
        return type;
    }

    @Override
    public final void writeObject(ControlWriter writer, Object object) {
        TimingRules.TimingMode type = (TimingRules.TimingMode) object;
        int ordinal = type.ordinal();
        byte ord = (byte) ordinal;
        writer.writeByte(ord);
    }

    @Override
    public final int version() {
        return 1;
    }
}
