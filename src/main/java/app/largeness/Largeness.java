package app.largeness;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * The ten size steps of a settlement or an enhancement, from BASE up.
 */
public enum Largeness {
    BASE,
    LEVEL_1,
    LEVEL_2,
    LEVEL_3,
    LEVEL_4,
    LEVEL_5,
    LEVEL_6,
    LEVEL_7,
    LEVEL_8,
    LEVEL_9;

    public static final Largeness[] values = values();

    /**
     * Stores a size as one byte holding its ordinal.
     */
    public static final Serializer SERIALIZER = new Serializer() {
        public Object readObject(final LookaheadReader reader, final int version) {
            return values[reader.readByte()];
        }

        public void writeObject(final ControlWriter writer, final Object o) {
            writer.writeByte((byte) ((Largeness) o).ordinal());
        }

        public int version() {
            return 1;
        }
    };

    /**
     * The step after this one; after the last step comes BASE again.
     */
    public Largeness next() {
        return values[(ordinal() + 1) % values.length];
    }
}
