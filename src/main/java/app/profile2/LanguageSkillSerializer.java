package app.profile2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import geo.Language;

/**
 * <code>LanguageSkillSerializer</code> for saving
 * a {@code LanguageSkill} value.
 *
 */
public final class LanguageSkillSerializer extends Serializer {

/**
 * {@inheritDoc}
 */
@Override
public final Object readObject(final LookaheadReader reader, final int version) {

// CONSTRUCT the output object instance
final LanguageSkill object = new LanguageSkill();


// MODIFY: fill values
object.level = (LanguageSkill.ProficiencyLevel) LanguageSkill.ProficiencyLevel.serializer.read(reader);
object.language = (Language) Language.SERIALIZER.read(reader);


// PROVIDE
return object;
}

/**
 * {@inheritDoc}
 */
@Override
public final void writeObject(final ControlWriter writer, final Object object) throws IoException {

// WRITE fields of the <i>languageSkill</i> instance
LanguageSkill.ProficiencyLevel.serializer.write(writer, ((LanguageSkill) object).level);
Language.SERIALIZER.write(writer, ((LanguageSkill) object).language);
}

/**
 * {@inheritDoc}
 */
@Override
public final int version() {

return 1;
}}
