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
public final Object read(final LookaheadReader reader, final int version) {

// CONSTRUCT the output object instance
final LanguageSkill object = new LanguageSkill();


// MODIFY: fill values
object.level = (LanguageSkill.ProficiencyLevel) LanguageSkill.ProficiencyLevel.serializer.readObject(reader);
object.language = (Language) Language.SERIALIZER.readObject(reader);


// PROVIDE
return object;
}

/**
 * {@inheritDoc}
 */
@Override
public final void write(final ControlWriter writer, final Object object) throws IoException {

// WRITE fields of the <i>languageSkill</i> instance
LanguageSkill.ProficiencyLevel.serializer.writeObject(writer, ((LanguageSkill) object).level);
Language.SERIALIZER.writeObject(writer, ((LanguageSkill) object).language);
}

/**
 * {@inheritDoc}
 */
@Override
public final int size() {

return 1;
}}
