/*
 * Decodes a list-form error record into one SerializableException, the first listed error, or null
 * when the list is absent or empty; writing emits nothing.
 */
package app.error;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * Keeps only first
 */
 
public final class ErrorListSerializer extends Serializer {

    @Override
    public final Object readObject(LookaheadReader in, int serialVersion) {

        SerializableException firstError = null;
        // A leading flag marks a block that is entered and left without reading any field from it.
        if (in.readBoolean()) {
            in.beginBlock(Integer.MIN_VALUE);
            in.endBlock();
        }

        if (in.readBoolean()) {
            int errors = in.readInt();

            for (int i = 0; i < errors; i++) {
                if (firstError == null) {
                    firstError = SerializableException.SERIALIZER.read(in);
                } else {
                    // Later errors are still skipped one by one so the reader ends after the whole
                    // list.
                    SerializableException.SERIALIZER.skip(in);
                }
            }
        }
        return firstError;
    }

    @Override
    public final void writeObject(ControlWriter out, Object toWrite) {
        SerializableException errors = (SerializableException) toWrite;
    }

    @Override
    public final int version() {
        return 1;
    }
}
