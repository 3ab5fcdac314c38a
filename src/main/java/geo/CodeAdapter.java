/*
 * Serializes CodeEnum values as their code string. readObject scans CodeEnum.VALUES in order for
 * an equal code, returns null when none matches, and ignores the ordinal argument.
 */
package geo;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class CodeAdapter extends Serializer {

    @Override
    public final Object readObject(LookaheadReader reader, int ordinal) {
        String code = reader.readString();

        for (CodeEnum value : CodeEnum.VALUES) {
            if (value.code.equals (code))
                return value;
        }

        return null;
    }

    @Override
    public final void writeObject(ControlWriter writer, Object value) {
        writer.writeString (((CodeEnum) value).code);
    }

    @Override
    public final int version() {
        return 1;
    }

}
