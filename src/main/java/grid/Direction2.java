package grid;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * The six neighbours of a hex tile, clockwise from north; DEG_060 is north-east and so on.
 */
public enum Direction2 {
    DEG_000(0, -1, -1),
    DEG_060(1, -1, 0),
    DEG_120(1, 0, 1),
    DEG_180(0, 1, 1),
    DEG_240(-1, 0, 1),
    DEG_300(-1, -1, 0);

    public static final Direction2[] ALL = values();

    /**
     * Stores a direction as one byte holding its ordinal.
     */
    public static final Serializer SERIALIZER = new Serializer() {
        public Object readObject(final LookaheadReader reader, final int version) {
            return ALL[reader.readByte()];
        }

        public void writeObject(final ControlWriter writer, final Object o) {
            writer.writeByte((byte) ((Direction2) o).ordinal());
        }

        public int version() {
            return 1;
        }
    };

    static {
        for (final Direction2 d : ALL) {
            d.clockwise = ALL[(d.ordinal() + 1) % 6];
            d.counterClockwise = ALL[(d.ordinal() + 5) % 6];
            d.opposite = ALL[(d.ordinal() + 3) % 6];
            d.mirror = ALL[(6 - d.ordinal()) % 6];
        }
    }

    /**
     * The angle clockwise from north: 0, 60, ... 300.
     */
    public final int degrees = ordinal() * 60;
    public Direction2 clockwise;
    public Direction2 counterClockwise;
    public Direction2 opposite;
    /**
     * This direction reflected left to right: DEG_060 and DEG_300 swap, DEG_000 and DEG_180 stay.
     */
    public Direction2 mirror;

    private final int dx;
    private final int dyEven;
    private final int dyOdd;

    Direction2(final int dx, final int dyEven, final int dyOdd) {
        this.dx = dx;
        this.dyEven = dyEven;
        this.dyOdd = dyOdd;
    }

    public int offsetX() {
        return this.dx;
    }

    /**
     * The row step from a tile in column x, which depends on whether the column is odd.
     */
    public int offsetY(final int x) {
        return (x & 1) == 0 ? this.dyEven : this.dyOdd;
    }
}
