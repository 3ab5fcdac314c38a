/*
 * Wraps a list of LanguageSkill entries. A serializer made in the static block writes the size,
 * then a flag for each entry, with each non-null entry written as a version 1 block holding level
 * then language; reading takes the count and adds that many skills read through
 * LanguageSkill.serializer.
 */
package app.profile2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.store2.ObjectList;
import geo.Language;

/**
 * <code>SkillList</code>
 *
 */
public final class SkillList {

public final ObjectList<LanguageSkill> skills;

public SkillList(final int capacity) {
skills = new ObjectList<>(capacity, 0);
}

static {
new Serializer() {

/**
 * {@inheritDoc}
 */
@Override
public final void writeObject(final ControlWriter writer, final Object object) throws IoException {

final SkillList list = (SkillList) object;
// The count comes first so the reader knows how many entries to loop over.
writer.writeInt(list.skills.size);

for (int i = 0; i < list.skills.size; i++) {
final LanguageSkill skill = list.skills.get(i);

// VALIDATION
if (skill != null) {
writer.writeBoolean(true);

// WRITE the version of the skill format
writer.beginBlock(1);

// WRITE every property of the skill
LanguageSkill.ProficiencyLevel.serializer.write(writer, skill.level);
Language.SERIALIZER.write(writer, skill.language);

writer.writeEnd();

} else {
// A null slot writes only false, with no block.
writer.writeBoolean(false);
}
}
}

/**
 * {@inheritDoc}
 */
@Override
public final Object readObject(final LookaheadReader reader, final int version) {

int size = reader.readInt();
final SkillList list = new SkillList(size);

for (int i = 0; i < size; i++) {
// READ
final LanguageSkill skill = (LanguageSkill) LanguageSkill.serializer.read(reader);
list.skills.add(skill);
}

return list;
}

/**
 * {@inheritDoc}
 */
@Override
public final int version() {

return 1;
}};
}
}
