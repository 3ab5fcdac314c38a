package grid;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * How a unit's move search treats the tiles it reaches: NORMAL_TILE and NORMAL look for places to
 * move to (NORMAL not past targets), ATTACK_TILE and ATTACK_UNIT also collect targets in range.
 */
public enum DepthState {
    NORMAL_TILE,
    NORMAL,
    ATTACK_TILE,
    ATTACK_UNIT;

    /**
     * Stores a state as one byte holding its ordinal.
     */
    public static final Serializer SERIALIZER = new Serializer() {
        public Object readObject(final LookaheadReader reader, final int version) {
            return values()[reader.readByte()];
        }

        public void writeObject(final ControlWriter writer, final Object o) {
            writer.writeByte((byte) ((DepthState) o).ordinal());
        }

        public int version() {
            return 1;
        }
    };
}
