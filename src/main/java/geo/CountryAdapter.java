/*
 * Writes a Country as its lower-case two-letter code and reads it back through Country.fromCode,
 * which returns null for unknown codes; ordinal is ignored, and the version is 1.
 */
package geo;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class CountryAdapter extends Serializer {

    @Override
    public final void writeObject(ControlWriter writer, Object value) {
        writer.writeString (((Country) value).getCode (false));
    }

    @Override
    public final Object readObject(LookaheadReader reader, int ordinal) {
        return Country.fromCode (reader.readString ());
    }

    @Override
    public final int version() {
        return 1;
    }

}
