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
public final Object read(final LookaheadReader reader, final int version) {

// READ and PROVIDE
return Gender.all[reader.readByte()];
}

/**
 * {@inheritDoc}
 */
@Override
public final void write(final ControlWriter writer, final Object object) {

writer.writeByte((byte) ((Gender) object).ordinal());
}

/**
 * {@inheritDoc}
 */
@Override
public final int size() {

return 1;
}}
