/*
 * Names the two writing directions and picks one for a text. detect takes the first character
 * whose bidi class has a direction. fromFlow maps a JustifyMode to a direction, falling back to a
 * static default or to the default locale's language.
 */
package app.bidi;

import app.error.UncheckedException;
import app.locale.SupportedLocale;
import app.text2.JustifyMode;
import geo.Language;

public enum Direction {
    L2R("L2R", "LTR"),
    R2L("R2L", "RTL");

    public static final Direction[] all = Direction.values();

    public final String name;
    public final String label;

    Direction(String name, String label) {
        this.name = name;
        this.label = label;
    }

    /**
     * Returns the flow direction when text is null or has no character with a direction; fromFlow
     * is evaluated first in every case.
     */
    public static Direction detect(CharSequence text, JustifyMode flow) {
        Direction fallback = Direction.fromFlow(flow);
        {
            if (text != null) {
                for (int i = 0; i < text.length(); i ++) {
                    char symbol = text.charAt(i);
                    Direction orientation = BidiClass.classOf(symbol).direction;
                    if (orientation != null) {
                        return orientation;
                    }
                }
            }
        }
        return fallback;
    }

    /**
     * Ordinals 0, 2, 8 and 9 give the default direction, 1 and 3 the other one, 4 and 6 L2R, and 5
     * and 7 R2L; any other ordinal throws. A null flow gives the default:
     * DirectionHolder.defaultDirection when set, otherwise R2L only for five language ordinals of
     * the default locale, and L2R for all others, including a null language.
     */
    public static Direction fromFlow(JustifyMode flow) {
        Direction rtl = R2L;
        Direction ltr = L2R;
        if (flow != null) {
            switch (flow.ordinal()) {
            case 0:
            case 2:
                return fromFlow(null);
            case 1:
            case 3:
                // the opposite of the default direction
                return fromFlow(null) != ltr ? ltr : rtl;
            case 4:
            case 6:
                return ltr;
            case 5:
            case 7:
                return rtl;
            case 8:
            case 9:
                return fromFlow(null);
            default:
                throw new UncheckedException("Flow not implemented: " + flow);
            }
        }
        Direction defaultDirection = DirectionHolder.defaultDirection;
        if (defaultDirection != null) {
            return defaultDirection;
        }
        Language language = SupportedLocale.getDefault().language;
        if (language == null) {
            return ltr;
        }
        // languages of the default locale that are written right to left
        int ordinal = language.ordinal();
        if (ordinal != 7 && ordinal != 42 && ordinal != 56 && ordinal != 170 && ordinal != 178) {
            return ltr;
        }
        return rtl;
    }

    public final String getName() {
        return label;
    }

    @Override
    public final String toString() {
        return label;
    }

    /**
     * Counts the zero-width space as a space along with the usual whitespace characters.
     */
    public final static boolean isSpace(char symbol) {
        switch (symbol) {
        case ' ': case '\t': case '\n': case '\f': case '\r': case '\u200B':
            return true;
        default:
            return false;
        }
    }

    /**
     * Setting defaultDirection overrides the locale check in fromFlow for every later call.
     */
    public static final class DirectionHolder {
        public static Direction defaultDirection;
    }
}
