/*
 * Stores a ProficiencyLevel as one byte holding its ordinal and reads it back by indexing
 * ProficiencyLevel.all, so SIMPLE, MEDIUM, FLUENT, NATIVE must keep their order for stored data to
 * read the same.
 */
package app.profile2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * <code>ProficiencyLevelSerializer</code>
 *
 */
public final class ProficiencyLevelSerializer extends Serializer {

/**
 * {@inheritDoc}
 */
@Override
public final Object readObject(final LookaheadReader reader, final int version) {

// READ and PROVIDE
return LanguageSkill.ProficiencyLevel.all[reader.readByte()];
}

/**
 * {@inheritDoc}
 */
@Override
public final void writeObject(final ControlWriter writer, final Object object) {

// NATIVE, the last level, is written as 3.
writer.writeByte((byte) ((LanguageSkill.ProficiencyLevel) object).ordinal());
}

/**
 * {@inheritDoc}
 */
@Override
public final int version() {

return 1;
}}
