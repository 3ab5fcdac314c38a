/*
 * Converts TimingRules to the stream at format version 3 by assigning fields directly rather than
 * through the validating setters. The mode goes through its own byte serializer, the daily limit
 * through DailyLimit's, and lastTurn as a presence flag plus block.
 */
package clock;

import app.bytes.ControlWriter;

import app.bytes.LookaheadReader;

import app.error.IoException;

import app.loader.Serializer;

import app.schedule.DailyLimit;

public final class TimingRulesSerializer extends Serializer {

    public TimingRulesSerializer() {
    }

    @Override
    public final Object readObject(LookaheadReader lookaheadReader, int version) {
        TimingRules rules = new TimingRules();
        rules.type = (TimingRules.TimingMode) TimingRules.TimingMode.SERIALIZER.read(lookaheadReader);
        // startTime is present only from version 2 and ratio only from version 3; older streams
        // get 0 and 100, the same values create assigns.
        if (version >= 2) {
            rules.startTime = lookaheadReader.readLong();
        } else {
            rules.startTime = 0L;
        }
        rules.duration = lookaheadReader.readLong();
        if (version >= 3) {
            rules.ratio = lookaheadReader.readInt();
        } else {
            rules.ratio = 100;
        }
        rules.timeLimit = (DailyLimit) DailyLimit.SERIALIZER.read(lookaheadReader);
        Tick last;
        // Because fields are set directly, a stream can yield a null lastTurn or a non-positive
        // duration that setLastTurn and setDuration would have rejected.
        if (lookaheadReader.readBoolean()) {
            lookaheadReader.beginBlock(1);
            last = new Tick(lookaheadReader.readLong());
            lookaheadReader.endBlock();
        } else {
            last = null;
        }

        rules.lastTurn = last;
        return rules;
    }

    @Override
    public final void writeObject(ControlWriter writer, Object object) throws IoException {
        TimingRules rules = (TimingRules) object;
        TimingRules.TimingMode type = rules.type;
        TimingRules.TimingMode.SERIALIZER.write(writer, type);
        // The writeLimit values 2 and 3 before startTime and ratio match the version checks
        // readObject applies to those fields, and writeLimit(1) follows each of them.
        writer.writeLimit(2);
        long startTime = rules.startTime;
        writer.writeLong(startTime);
        writer.writeLimit(1);
        long span = rules.duration;
        writer.writeLong(span);
        writer.writeLimit(3);
        int ratio = rules.ratio;
        writer.writeInt(ratio);
        writer.writeLimit(1);
        DailyLimit timeoutSeconds = rules.timeLimit;
        DailyLimit.SERIALIZER.write(writer, timeoutSeconds);
        Tick last = rules.lastTurn;
        if (last != null) {
            writer.writeBoolean(true);
            writer.beginBlock(1);
            long turn = last.ticks;
            writer.writeLong(turn);
            writer.writeEnd();
        } else {
            writer.writeBoolean(false);
        }

    }

    @Override
    public final int version() {
        return 3;
    }
}
