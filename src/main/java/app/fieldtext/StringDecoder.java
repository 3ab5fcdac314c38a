package app.fieldtext;

import markup.Translations;

/**
 * Converts between the text a user types in an editor field and the form a name is stored in:
 * an empty field is stored as null, and a stored text is shown as its fallback text (the part
 * after a "key[i18n]: " marker).
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    /**
     * The stored form of typed text: null for an empty field, else the text as typed.
     */
    public static String encode(final String text) {
        return text == null || text.length() == 0 ? null : text;
    }

    /**
     * The text shown for a stored one; null gives "".
     */
    public static String decode(final String stored) {
        return Translations.translateRaw(stored);
    }

    /**
     * Like {@link #decode(String)}, but null stays null.
     */
    public static String decodeNullable(final String stored) {
        return stored == null ? null : decode(stored);
    }
}
