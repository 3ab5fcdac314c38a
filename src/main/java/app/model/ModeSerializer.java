package app.model;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/// Maps [Mode] to / from its single-character code.
///
/// Reads by scanning [Mode#constants] for a matching [Mode#code]; returns
/// `null` when no constant matches. Version 1.
public final class ModeSerializer extends Serializer {
    // --- Methods ---

    @Override
    public int version() {
        return 1;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) {
        // One char per value; a null value is not handled here.
        writer.writeChar(((Mode) value).code);
    }

    @Override
    public Object readObject(LookaheadReader reader, int version) {
        final char code = reader.readChar();
        // A linear scan is enough for three constants.
        for (int i = 0; i < Mode.constants.length; i++) {
            final Mode mode = Mode.constants[i];
            if (mode.code == code) {
                return mode;
            }
        }
        // An unknown code decodes to null rather than failing, so callers must allow a null Mode.
        return null;
    }
}
