package app.format;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * <code>Serializer</code> for <code>Thousandths</code>.
 *
 */
public final class ThousandthsSerializer extends Serializer {

/**
 * Writes the scaled value of the object.
 *
 * @param writer the writer used for writing serialized formats
 * @param object the {@code Thousandths} to serialize
 */
@Override
public final void writeObject(final ControlWriter writer, final Object object) {

// WRITE
writer.writeInt(
((Thousandths)object).value
);
}

/**
 * Reads an object from the serialized bytes and returns an instance of
 * {@code Thousandths}.
 *
 * @param reader the reader
 * @param version the data structure version number
 * @return the {@code Thousandths} instance represented in the source
 *
 */
@Override
public final Object readObject(final LookaheadReader reader, final int version) {

// PROVIDE
return new Thousandths(
reader.readInt()
);
}

/**
 * {@inheritDoc}
 */
@Override
public final int version() {

return 1;
}
}
