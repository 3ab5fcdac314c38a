/*
 * Stores a RelationshipStatus as one byte holding its ordinal and reads it back by indexing
 * RelationshipStatus.all, so the declaration order of the six statuses is the stored format.
 */
package app.profile2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * <code>Serializer</code> for
 * {@code RelationshipStatus}.
 *
 */
public final class RelationshipStatusSerializer extends Serializer {

/**
 * {@inheritDoc}
 */
@Override
public final Object readObject(final LookaheadReader reader, final int version) {

// READ and PROVIDE
return RelationshipStatus.all[reader.readByte()];
}

/**
 * {@inheritDoc}
 */
@Override
public final void writeObject(final ControlWriter writer, final Object object) {

// UNION_MARRIED, for example, is written as 4.
writer.writeByte((byte) ((RelationshipStatus) object).ordinal());
}

/**
 * {@inheritDoc}
 */
@Override
public final int version() {

return 1;
}}
