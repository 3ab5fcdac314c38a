package app.profile2;

import app.locale.SupportedLocale;
import markup.Translations;

/**
 * <code>MythicCreature</code>
 *
 */
public enum MythicCreature {

SKULL("skull", "Skull[i18n]: Skull");

public final static MythicCreature[]all=MythicCreature.values();

// STATE
/** Name identifier. */
public final String code;

/** Translation key of the display name. */
public final String label;

//
MythicCreature(
final String idName, final String displayName) {
// SET
this.code = idName;
this.label = displayName;
}

//    DISPLAYING
/**
 * @return the translated display name.
 *
 */
@Override
public final String toString() {

// CALL
return (
Translations.translateWith(SupportedLocale.getDefault(), label
));
}

}
