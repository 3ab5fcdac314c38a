package app.profile2;

/**
 * <code>Gender</code>
 *
 */
public enum Gender {

M("M", '\u2642', "male[i18n]: male", "male"),
F("F", '\u2640', "female[i18n]: female", "female"),
O("O", ' ', "other[i18n]: other", "other");

public static final GenderSerializer serializer = new GenderSerializer();

public static final Gender[]all=Gender.values();

// STATE
/** Name identifier. */
public final String code;

/** A marking symbol. */
public final char symbol;

/** Translation key of the display name. */
public final String label;

/** Plain name, used by {@link #toString()}. */
public final String text;

//
Gender(
final String idName, final char symbolForm,
final String displayName,
final String shortNotation) {
// SET
this.code = idName;
this.symbol = symbolForm;
this.label = displayName;
this.text = shortNotation;
}

// DISPLAYING
/**
 * @return the plain name.
 *
 */
@Override
public final String toString() {

// CALL
return (
text
);
}

}
