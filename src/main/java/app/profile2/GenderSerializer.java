/*
 * Writes a Gender as one byte holding its ordinal and reads it back as Gender.all at that index,
 * so the order M, F, O fixes the stored values.
 */
package app.profile2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * <code>Serializer</code> for
 * {@code Gender}.
 *
 */
public final class GenderSerializer extends Serializer {

/**
 * {@inheritDoc}
 */
@Override
public final Object readObject(final LookaheadReader reader, final int version) {

// READ and PROVIDE
return Gender.all[reader.readByte()];
}

/**
 * {@inheritDoc}
 */
@Override
public final void writeObject(final ControlWriter writer, final Object object) {

// For example F is stored as byte 1.
writer.writeByte((byte) ((Gender) object).ordinal());
}

/**
 * {@inheritDoc}
 */
@Override
public final int version() {

return 1;
}}
