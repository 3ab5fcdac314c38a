/*
 * Stores a ContactState as one byte holding its ordinal and reads it back by indexing
 * ContactState.ALL.
 */
package app.contact3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class ContactStateSerializer extends Serializer {
    
    @Override
    public final Object readObject(LookaheadReader reader, int version) {
        // A byte outside 0..3, negative values included, makes the array index throw
        // ArrayIndexOutOfBoundsException.
        return Contact.ContactState.ALL[reader.readByte()];
    }

    @Override
    public final void writeObject(ControlWriter writer, Object item) {
        writer.writeByte((byte) ((Contact.ContactState) item).ordinal());
    }
    
    @Override
    public final int version() {
        return 1;
    }
    
}
