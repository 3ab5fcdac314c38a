package app.config;

import app.loader.Serializer;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.largeness.Largeness;

/**
 * Serializes GameConfig as a flat sequence of values. write() and read() must list the fields in
 * exactly the same order and with the same widths, because nothing in the stream names a field.
 * Every unsigned int that write() emits before a group matches the threshold read() tests for that
 * group: 10 for configc/configd, 7, 16, 11, 13, 2, 3, 14, 4, 8, 6, 9 and 12. A value of 1 marks
 * fields present since the first version.
 */
public final class SettingsSerializer extends Serializer {

    // Each group of fields is written behind the format version that introduced it; read() fills in
    // defaults for the groups that older versions do not contain.

    @Override
    public final int version() {
        // Must be at least the highest version tag used in write() and read(), which is currently
        // 16 for configg. A new field group needs a new number here, the same number written
        // before the group in write(), and an id check with a default in read().
        return 16;
    }

    /**
     * Writes every field in the current layout. No older layout is ever produced, so read() sees
     * each id check as true for data written here.
     */
    @Override
    public final void writeObject(ControlWriter controlWriter, Object object) {
        // Throws ClassCastException for anything other than a GameConfig.
        GameConfig settings = (GameConfig) object;
        controlWriter.writeInt(settings.configa);
        controlWriter.writeInt(settings.configb);
        // Tags the configc/configd group with version 10, matching the id >= 10 branch in read().
        controlWriter.writeLimit(10);
        // The array length is not written, so the reader's Largeness.values.length must equal the
        // writer's. A configc shorter than that throws ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < Largeness.values.length; i++) {
            controlWriter.writeInt(settings.configc[i]);
        }

        controlWriter.writeInt(settings.configd);
        controlWriter.writeLimit(1);
        controlWriter.writeLimit(7);
        controlWriter.writeBoolean(settings.confige);
        controlWriter.writeBoolean(settings.configf);
        // configg sits between configf and configh, although its tag (16) is newer than the tags
        // on both sides. The position in the stream, not the tag number, sets the read order.
        controlWriter.writeLimit(16);
        controlWriter.writeBoolean(settings.configg);
        controlWriter.writeLimit(11);
        controlWriter.writeBoolean(settings.configh);
        controlWriter.writeBoolean(settings.configi);
        controlWriter.writeLimit(1);
        controlWriter.writeLimit(13);
        controlWriter.writeInt(settings.configj);
        controlWriter.writeInt(settings.configk);
        controlWriter.writeLimit(1);
        // One byte. read() pairs it with readByte(), so only the low byte of configl survives a
        // round trip.
        controlWriter.writeByte2(settings.configl);
        controlWriter.writeInt(settings.configm);
        controlWriter.writeInt(settings.confign);
        controlWriter.writeLimit(2);
        controlWriter.writeInt(settings.configo);
        controlWriter.writeInt(settings.configp);
        controlWriter.writeLimit(1);
        controlWriter.writeInt(settings.configq);
        controlWriter.writeInt(settings.configr);
        controlWriter.writeLimit(3);
        controlWriter.writeInt(settings.configs);
        controlWriter.writeLimit(1);
        controlWriter.writeBoolean(settings.configt);
        controlWriter.writeInt(settings.configu);
        controlWriter.writeInt(settings.configv);
        controlWriter.writeInt(settings.configw);
        controlWriter.writeInt(settings.configx);
        controlWriter.writeInt(settings.configy);
        controlWriter.writeInt(settings.configz);
        controlWriter.writeInt(settings.configA);
        controlWriter.writeInt(settings.configB);
        controlWriter.writeInt(settings.configC);
        controlWriter.writeInt(settings.configD);
        controlWriter.writeInt(settings.configE);
        controlWriter.writeInt(settings.configF);
        // Both this group and the configL group below carry tag 14. read() keeps a separate rule
        // for configK in between, tied to id 15.
        controlWriter.writeLimit(14);
        controlWriter.writeInt(settings.configG);
        controlWriter.writeInt(settings.configH);
        controlWriter.writeInt(settings.configI);
        controlWriter.writeLimit(1);
        controlWriter.writeInt(settings.configJ);
        controlWriter.writeInt(settings.configK);
        controlWriter.writeLimit(14);
        controlWriter.writeInt(settings.configL);
        controlWriter.writeLimit(1);
        controlWriter.writeInt(settings.configM);
        controlWriter.writeInt(settings.configN);
        controlWriter.writeInt(settings.configO);
        controlWriter.writeInt(settings.configP);
        controlWriter.writeInt(settings.configQ);
        controlWriter.writeInt(settings.configR);
        controlWriter.writeInt(settings.configS);
        controlWriter.writeInt(settings.configT);
        controlWriter.writeInt(settings.configV);
        controlWriter.writeInt(settings.configW);
        controlWriter.writeInt(settings.configX);
        controlWriter.writeInt(settings.configY);
        controlWriter.writeInt(settings.configa0);
        controlWriter.writeInt(settings.configb0);
        controlWriter.writeLimit(4);
        controlWriter.writeInt(settings.configc0);
        controlWriter.writeLimit(1);
        controlWriter.writeInt(settings.configd0);
        controlWriter.writeInt(settings.confige0);
        controlWriter.writeInt(settings.configg0);
        controlWriter.writeInt(settings.configh0);
        controlWriter.writeInt(settings.configi0);
        controlWriter.writeInt(settings.configj0);
        controlWriter.writeInt(settings.configm0);
        controlWriter.writeInt(settings.confign0);
        controlWriter.writeInt(settings.configo0);
        controlWriter.writeLimit(8);
        controlWriter.writeInt(settings.configU);
        controlWriter.writeInt(settings.configZ);
        controlWriter.writeInt(settings.configf0);
        controlWriter.writeInt(settings.configk0);
        controlWriter.writeInt(settings.configl0);
        controlWriter.writeLimit(1);
        controlWriter.writeInt(settings.configp0);
        controlWriter.writeInt(settings.configq0);
        controlWriter.writeInt(settings.configr0);
        controlWriter.writeInt(settings.configs0);
        controlWriter.writeInt(settings.configt0);
        controlWriter.writeInt(settings.configu0);
        controlWriter.writeInt(settings.configv0);
        controlWriter.writeInt(settings.configw0);
        controlWriter.writeInt(settings.configx0);
        controlWriter.writeInt(settings.configy0);
        controlWriter.writeInt(settings.configz0);
        controlWriter.writeInt(settings.configA0);
        controlWriter.writeLimit(6);
        controlWriter.writeInt(settings.configB0);
        controlWriter.writeLimit(1);
        controlWriter.writeInt(settings.configC0);
        controlWriter.writeInt(settings.configD0);
        controlWriter.writeInt(settings.configE0);
        controlWriter.writeInt(settings.configF0);
        controlWriter.writeLimit(9);
        controlWriter.writeInt(settings.configG0);
        controlWriter.writeLimit(1);
        controlWriter.writeInt(settings.configH0);
        controlWriter.writeInt(settings.configI0);
        controlWriter.writeInt(settings.configJ0);
        controlWriter.writeInt(settings.configK0);
        controlWriter.writeInt(settings.configL0);
        controlWriter.writeInt(settings.configM0);
        controlWriter.writeInt(settings.configN0);
        controlWriter.writeInt(settings.configO0);
        controlWriter.writeInt(settings.configP0);
        controlWriter.writeInt(settings.configQ0);
        controlWriter.writeInt(settings.configR0);
        controlWriter.writeInt(settings.configS0);
        controlWriter.writeInt(settings.configT0);
        controlWriter.writeInt(settings.configU0);
        controlWriter.writeInt(settings.configV0);
        controlWriter.writeInt(settings.configW0);
        controlWriter.writeInt(settings.configX0);
        controlWriter.writeInt(settings.configY0);
        controlWriter.writeInt(settings.configZ0);
        controlWriter.writeInt(settings.configa1);
        controlWriter.writeInt(settings.configb1);
        controlWriter.writeInt(settings.configc1);
        controlWriter.writeInt(settings.configd1);
        controlWriter.writeInt(settings.confige1);
        controlWriter.writeInt(settings.configf1);
        controlWriter.writeInt(settings.configg1);
        controlWriter.writeInt(settings.configh1);
        controlWriter.writeInt(settings.configi1);
        controlWriter.writeInt(settings.configj1);
        controlWriter.writeInt(settings.configk1);
        controlWriter.writeInt(settings.configl1);
        controlWriter.writeInt(settings.configm1);
        controlWriter.writeInt(settings.confign1);
        controlWriter.writeInt(settings.configo1);
        controlWriter.writeInt(settings.configp1);
        controlWriter.writeInt(settings.configq1);
        controlWriter.writeInt(settings.configr1);
        controlWriter.writeInt(settings.configs1);
        controlWriter.writeInt(settings.configt1);
        controlWriter.writeInt(settings.configu1);
        controlWriter.writeInt(settings.configv1);
        controlWriter.writeInt(settings.configw1);
        controlWriter.writeInt(settings.configx1);
        controlWriter.writeInt(settings.configy1);
        controlWriter.writeLimit(12);
        controlWriter.writeBoolean(settings.configz1);
        controlWriter.writeLimit(1);
        controlWriter.writeInt(settings.configA1);
        controlWriter.writeInt(settings.configB1);
        controlWriter.writeInt(settings.configC1);
        controlWriter.writeInt(settings.configD1);
        controlWriter.writeInt(settings.configE1);
        controlWriter.writeInt(settings.configF1);
        controlWriter.writeInt(settings.configG1);
        controlWriter.writeInt(settings.configH1);
        controlWriter.writeInt(settings.configI1);
        controlWriter.writeInt(settings.configJ1);
        controlWriter.writeInt(settings.configK1);
        controlWriter.writeInt(settings.configL1);
        // configM1/configN1 and configX1/configY1 are 64-bit values and must stay
        // writeLong/readLong on both sides, or every later field shifts.
        controlWriter.writeLong(settings.configM1);
        controlWriter.writeLong(settings.configN1);
        controlWriter.writeInt(settings.configO1);
        controlWriter.writeInt(settings.configP1);
        controlWriter.writeInt(settings.configQ1);
        controlWriter.writeInt(settings.configR1);
        controlWriter.writeInt(settings.configS1);
        controlWriter.writeInt(settings.configT1);
        controlWriter.writeInt(settings.configU1);
        controlWriter.writeInt(settings.configV1);
        controlWriter.writeInt(settings.configW1);
        controlWriter.writeLong(settings.configX1);
        controlWriter.writeLong(settings.configY1);
        controlWriter.writeInt(settings.configZ1);
        controlWriter.writeInt(settings.configa2);
        controlWriter.writeInt(settings.configb2);
        controlWriter.writeInt(settings.configc2);
    }

    /**
     * Builds a GameConfig from data written under version id. A group tagged newer than id is
     * absent from the stream and gets a fixed default. Reading past a group that is present, or
     * skipping one that is absent, misaligns every field after it.
     */
    @Override
    public final Object readObject(LookaheadReader lookaheadReader, int id) {
        GameConfig settings = new GameConfig();
        settings.configa = lookaheadReader.readInt();
        settings.configb = lookaheadReader.readInt();
        if (id >= 10) {
            // The array is sized from the reader's Largeness, so the stream must hold exactly that
            // many ints.
            settings.configc = new int[Largeness.values.length];
            for (int i = 0; i < Largeness.values.length; i++) {
                settings.configc[i] = lookaheadReader.readInt();
            }

            settings.configd = lookaheadReader.readInt();
        } else {
            // Data older than version 10 has no per-Largeness array. The defaults assign indices 0
            // to 9 directly, so Largeness.values must have at least 10 entries, or this branch
            // throws ArrayIndexOutOfBoundsException.
            settings.configc = new int[Largeness.values.length];
            settings.configc[0] = 0;
            settings.configc[1] = 0;
            settings.configc[2] = 0;
            settings.configc[3] = 1;
            settings.configc[4] = 1;
            settings.configc[5] = 2;
            settings.configc[6] = 3;
            settings.configc[7] = 4;
            settings.configc[8] = 5;
            settings.configc[9] = 6;
            settings.configd = 10;
        }

        if (id >= 7) {
            settings.confige = lookaheadReader.readBoolean();
            settings.configf = lookaheadReader.readBoolean();
        } else {
            settings.confige = true;
            settings.configf = false;
        }

        if (id >= 16) {
            settings.configg = lookaheadReader.readBoolean();
        } else {
            settings.configg = false;
        }

        if (id >= 11) {
            settings.configh = lookaheadReader.readBoolean();
            settings.configi = lookaheadReader.readBoolean();
        } else {
            settings.configh = false;
            settings.configi = false;
        }

        if (id >= 13) {
            settings.configj = lookaheadReader.readInt();
            settings.configk = lookaheadReader.readInt();
        } else {
            settings.configj = 500;
            settings.configk = 50;
        }

        // readByte matches the single byte from writeByte2 in write().
        settings.configl = lookaheadReader.readByte();
        settings.configm = lookaheadReader.readInt();
        settings.confign = lookaheadReader.readInt();
        // configm and confign are in the stream at every version and are always read first, which
        // keeps the position correct. For id 0 or 1 the stored values are then replaced with 20000
        // and 660000.
        if (id <= 1) {
            settings.configm = 20000;
            settings.confign = 660000;
        }

        if (id >= 2) {
            settings.configo = lookaheadReader.readInt();
            settings.configp = lookaheadReader.readInt();
        } else {
            settings.configo = 100000;
            settings.configp = 1250000;
        }

        settings.configq = lookaheadReader.readInt();
        settings.configr = lookaheadReader.readInt();
        // Same pattern as above: the two ints are always consumed, and for id 5 or lower they are
        // replaced with 100 and 75.
        if (id <= 5) {
            settings.configq = 100;
            settings.configr = 75;
        }

        if (id >= 3) {
            settings.configs = lookaheadReader.readInt();
        } else {
            settings.configs = 300000;
        }

        settings.configt = lookaheadReader.readBoolean();
        settings.configu = lookaheadReader.readInt();
        settings.configv = lookaheadReader.readInt();
        settings.configw = lookaheadReader.readInt();
        settings.configx = lookaheadReader.readInt();
        settings.configy = lookaheadReader.readInt();
        settings.configz = lookaheadReader.readInt();
        settings.configA = lookaheadReader.readInt();
        settings.configB = lookaheadReader.readInt();
        settings.configC = lookaheadReader.readInt();
        settings.configD = lookaheadReader.readInt();
        settings.configE = lookaheadReader.readInt();
        settings.configF = lookaheadReader.readInt();
        // Versions 14 and later store configG, configH and configI. Older data gets -1, -1 and -2.
        if (id >= 14) {
            settings.configG = lookaheadReader.readInt();
            settings.configH = lookaheadReader.readInt();
            settings.configI = lookaheadReader.readInt();
        } else {
            settings.configG = -1;
            settings.configH = -1;
            settings.configI = -2;
        }

        settings.configJ = lookaheadReader.readInt();
        // Before version 15 an int still occupies this slot, so it is read and discarded to keep
        // alignment, and configK becomes -7.
        if (id >= 15) {
            settings.configK = lookaheadReader.readInt();
        } else {
            lookaheadReader.readInt();
            settings.configK = -7;
        }

        // The configL slot exists from version 14 on. At exactly 14 its stored int is consumed and
        // replaced with -10. Below 14 nothing is stored, so nothing is read.
        if (id >= 15) {
            settings.configL = lookaheadReader.readInt();
        } else if (id >= 14) {
            lookaheadReader.readInt();
            settings.configL = -10;
        } else {
            settings.configL = -10;
        }

        settings.configM = lookaheadReader.readInt();
        settings.configN = lookaheadReader.readInt();
        settings.configO = lookaheadReader.readInt();
        settings.configP = lookaheadReader.readInt();
        settings.configQ = lookaheadReader.readInt();
        settings.configR = lookaheadReader.readInt();
        settings.configS = lookaheadReader.readInt();
        settings.configT = lookaheadReader.readInt();
        settings.configV = lookaheadReader.readInt();
        settings.configW = lookaheadReader.readInt();
        settings.configX = lookaheadReader.readInt();
        settings.configY = lookaheadReader.readInt();
        settings.configa0 = lookaheadReader.readInt();
        settings.configb0 = lookaheadReader.readInt();
        if (id >= 4) {
            settings.configc0 = lookaheadReader.readInt();
        } else {
            settings.configc0 = -40;
        }

        settings.configd0 = lookaheadReader.readInt();
        settings.confige0 = lookaheadReader.readInt();
        settings.configg0 = lookaheadReader.readInt();
        settings.configh0 = lookaheadReader.readInt();
        settings.configi0 = lookaheadReader.readInt();
        settings.configj0 = lookaheadReader.readInt();
        settings.configm0 = lookaheadReader.readInt();
        settings.confign0 = lookaheadReader.readInt();
        settings.configo0 = lookaheadReader.readInt();
        // Version 8 added these five ints as one group. They are read or defaulted together, in
        // the order write() emits them.
        if (id >= 8) {
            settings.configU = lookaheadReader.readInt();
            settings.configZ = lookaheadReader.readInt();
            settings.configf0 = lookaheadReader.readInt();
            settings.configk0 = lookaheadReader.readInt();
            settings.configl0 = lookaheadReader.readInt();
        } else {
            settings.configU = -2;
            settings.configZ = -2;
            settings.configf0 = -15;
            settings.configk0 = 4;
            settings.configl0 = 12;
        }

        settings.configV = -7;
        settings.configa0 = -5;
        settings.configg0 = -15;
        settings.configm0 = 6;
        settings.configp0 = lookaheadReader.readInt();
        settings.configq0 = lookaheadReader.readInt();
        settings.configr0 = lookaheadReader.readInt();
        settings.configs0 = lookaheadReader.readInt();
        settings.configt0 = lookaheadReader.readInt();
        settings.configu0 = lookaheadReader.readInt();
        settings.configv0 = lookaheadReader.readInt();
        settings.configw0 = lookaheadReader.readInt();
        settings.configx0 = lookaheadReader.readInt();
        settings.configy0 = lookaheadReader.readInt();
        settings.configz0 = lookaheadReader.readInt();
        settings.configA0 = lookaheadReader.readInt();
        // configB0 is stored from version 6 on. Older data defaults to 49.
        if (id >= 6) {
            settings.configB0 = lookaheadReader.readInt();
        } else {
            settings.configB0 = 49;
        }

        settings.configC0 = lookaheadReader.readInt();
        settings.configD0 = lookaheadReader.readInt();
        settings.configE0 = lookaheadReader.readInt();
        settings.configF0 = lookaheadReader.readInt();
        // configG0 is stored from version 9 on. Older data defaults to -25.
        if (id >= 9) {
            settings.configG0 = lookaheadReader.readInt();
        } else {
            settings.configG0 = -25;
        }

        settings.configH0 = lookaheadReader.readInt();
        settings.configI0 = lookaheadReader.readInt();
        settings.configJ0 = lookaheadReader.readInt();
        settings.configK0 = lookaheadReader.readInt();
        settings.configL0 = lookaheadReader.readInt();
        settings.configM0 = lookaheadReader.readInt();
        settings.configN0 = lookaheadReader.readInt();
        settings.configO0 = lookaheadReader.readInt();
        settings.configP0 = lookaheadReader.readInt();
        settings.configQ0 = lookaheadReader.readInt();
        settings.configR0 = lookaheadReader.readInt();
        settings.configS0 = lookaheadReader.readInt();
        settings.configT0 = lookaheadReader.readInt();
        settings.configU0 = lookaheadReader.readInt();
        settings.configV0 = lookaheadReader.readInt();
        settings.configW0 = lookaheadReader.readInt();
        settings.configX0 = lookaheadReader.readInt();
        settings.configY0 = lookaheadReader.readInt();
        settings.configZ0 = lookaheadReader.readInt();
        settings.configa1 = lookaheadReader.readInt();
        settings.configb1 = lookaheadReader.readInt();
        settings.configc1 = lookaheadReader.readInt();
        settings.configd1 = lookaheadReader.readInt();
        settings.confige1 = lookaheadReader.readInt();
        settings.configf1 = lookaheadReader.readInt();
        settings.configg1 = lookaheadReader.readInt();
        settings.configh1 = lookaheadReader.readInt();
        settings.configi1 = lookaheadReader.readInt();
        settings.configj1 = lookaheadReader.readInt();
        settings.configk1 = lookaheadReader.readInt();
        settings.configl1 = lookaheadReader.readInt();
        settings.configm1 = lookaheadReader.readInt();
        settings.confign1 = lookaheadReader.readInt();
        settings.configo1 = lookaheadReader.readInt();
        settings.configp1 = lookaheadReader.readInt();
        settings.configq1 = lookaheadReader.readInt();
        settings.configr1 = lookaheadReader.readInt();
        settings.configs1 = lookaheadReader.readInt();
        settings.configt1 = lookaheadReader.readInt();
        settings.configu1 = lookaheadReader.readInt();
        settings.configv1 = lookaheadReader.readInt();
        settings.configw1 = lookaheadReader.readInt();
        settings.configx1 = lookaheadReader.readInt();
        settings.configy1 = lookaheadReader.readInt();
        // configz1 is a boolean stored from version 12 on. Older data defaults to false.
        if (id >= 12) {
            settings.configz1 = lookaheadReader.readBoolean();
        } else {
            settings.configz1 = false;
        }

        settings.configA1 = lookaheadReader.readInt();
        settings.configB1 = lookaheadReader.readInt();
        settings.configC1 = lookaheadReader.readInt();
        settings.configD1 = lookaheadReader.readInt();
        settings.configE1 = lookaheadReader.readInt();
        settings.configF1 = lookaheadReader.readInt();
        settings.configG1 = lookaheadReader.readInt();
        settings.configH1 = lookaheadReader.readInt();
        settings.configI1 = lookaheadReader.readInt();
        settings.configJ1 = lookaheadReader.readInt();
        settings.configK1 = lookaheadReader.readInt();
        settings.configL1 = lookaheadReader.readInt();
        // Long reads. They must stay in these positions to match writeLong in write().
        settings.configM1 = lookaheadReader.readLong();
        settings.configN1 = lookaheadReader.readLong();
        settings.configO1 = lookaheadReader.readInt();
        settings.configP1 = lookaheadReader.readInt();
        settings.configQ1 = lookaheadReader.readInt();
        settings.configR1 = lookaheadReader.readInt();
        settings.configS1 = lookaheadReader.readInt();
        settings.configT1 = lookaheadReader.readInt();
        settings.configU1 = lookaheadReader.readInt();
        settings.configV1 = lookaheadReader.readInt();
        settings.configW1 = lookaheadReader.readInt();
        settings.configX1 = lookaheadReader.readLong();
        settings.configY1 = lookaheadReader.readLong();
        settings.configZ1 = lookaheadReader.readInt();
        settings.configa2 = lookaheadReader.readInt();
        settings.configb2 = lookaheadReader.readInt();
        settings.configc2 = lookaheadReader.readInt();
        // After configc2 the stream has been fully consumed for this object. Any trailing data
        // belongs to whatever the caller reads next.
        return settings;
    }
}
