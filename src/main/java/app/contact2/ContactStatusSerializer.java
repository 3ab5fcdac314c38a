/*
 * Stores a ContactStatus as its single symbol character and restores it by searching the constants
 * for that character.
 */
package app.contact2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class ContactStatusSerializer extends Serializer {
    @Override
    public final Object readObject(LookaheadReader reader, int version) {
        char id = reader.readChar();

        // A linear search over the cached constants; an unknown character returns null instead of
        // throwing, so callers can receive a null status.
        for (int i = 0; i < ContactStatus.values.length; i++)
            if (ContactStatus.values[i].symbol == id)
                return ContactStatus.values[i];

        return null;
    }

    @Override
    public final void writeObject(ControlWriter writer, Object value) {
        writer.writeChar(((ContactStatus) value).symbol);
    }

    @Override
    public final int version() {
        return 1;
    }
}
