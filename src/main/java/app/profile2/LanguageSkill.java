/*
 * Holds one language with a proficiency level; both fields are public and mutable, and
 * LanguageSkillSerializer fills them when reading.
 */
package app.profile2;

import geo.Language;

/**
 * <code>LanguageSkill</code>
 *
 */
public final class LanguageSkill {

public Language language;

public ProficiencyLevel level;

public static final LanguageSkillSerializer serializer = new LanguageSkillSerializer();

/**
 * <code>ProficiencyLevel</code>
 *
 */
public enum ProficiencyLevel {

/**
 * Levels run from SIMPLE to NATIVE; each ordinal is the byte that is stored.
 */
SIMPLE, MEDIUM, FLUENT, NATIVE;

public static final ProficiencyLevelSerializer serializer = new ProficiencyLevelSerializer();

public final static ProficiencyLevel[]all=values();

ProficiencyLevel() {
}
}

}
