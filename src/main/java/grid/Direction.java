package grid;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * The layer of a tile a unit stands in; each tile has one unit slot per layer.
 */
public enum Direction {
    BASE,
    UNDER,
    UPPER;

    public static final Direction[] ALL = values();

    /**
     * Stores a layer as one byte holding its ordinal.
     */
    public static final Serializer SERIALIZER = new Serializer() {
        public Object readObject(final LookaheadReader reader, final int version) {
            return ALL[reader.readByte()];
        }

        public void writeObject(final ControlWriter writer, final Object o) {
            writer.writeByte((byte) ((Direction) o).ordinal());
        }

        public int version() {
            return 1;
        }
    };
}
