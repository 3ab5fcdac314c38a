/*
 * Stores an AiDifficulty as one byte holding its ordinal and reads it back through
 * AiDifficulty.VALUES, so the stored data depends on the constant order.
 */
package game.ai;

import app.loader.Serializer;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;

public final class AiDifficultySerializer extends Serializer {
    @Override
    public final int version() {
        return 1;
    }

    @Override
    public final Object readObject(LookaheadReader reader, int version) {
        // A byte outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return AiDifficulty.VALUES[reader.readByte()];
    }

    @Override
    public final void writeObject(ControlWriter writer, Object value) {
        writer.writeByte((byte) ((AiDifficulty) value).ordinal());
    }
}
