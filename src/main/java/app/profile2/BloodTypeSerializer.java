/*
 * Stores a BloodType as one byte holding its ordinal and reads it back by indexing BloodType.all,
 * so the order O, A, B, AB is the stored format.
 */
package app.profile2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * <code>BloodTypeSerializer</code> for
 * saving the <code>BloodType</code> value.
 *
 */
public final class BloodTypeSerializer extends Serializer {

/**
 * {@inheritDoc}
 */
@Override
public final Object readObject(final LookaheadReader reader, final int version) {

// READ and PROVIDE
return BloodType.all[reader.readByte()];
}

/**
 * {@inheritDoc}
 */
@Override
public final void writeObject(final ControlWriter writer, final Object object) {

// Ordinals 0 to 3 fit in a byte; for example AB is written as 3.
writer.writeByte((byte) ((BloodType) object).ordinal());
}

/**
 * {@inheritDoc}
 */
@Override
public final int version() {

return 1;
}}
