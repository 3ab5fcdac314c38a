package app.profile2;

import app.locale.SupportedLocale;
import markup.Translations;

/**
 * <code>RelationshipStatus</code>
 *
 */
public enum RelationshipStatus {

ALONE("alone[i18n]: alone"),
UNION("union[i18n]: union"),
UNION_CONTACT("relationship[i18n]: relationship"),
UNION_ENGAGED("engaged[i18n]: engaged"),
UNION_MARRIED("married[i18n]: married"),
OTHER("other[i18n]: other");

public static final RelationshipStatusSerializer serializer = new RelationshipStatusSerializer();

/**
 * CONSTANT: all values, indexed by ordinal.
 *
 */
public final static RelationshipStatus[]all = RelationshipStatus.values();

// STATE

/** Translation key of the display name. */
public final String label;

//
RelationshipStatus(
final String displayName) {
// SET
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
