package app.bidi;

import java.text.Normalizer;

import app.store2.IntSet;

/**
 * Contextual forms of the Arabic letters U+0621 to U+064A, read from the Unicode presentation
 * forms: per letter its isolated, final, initial and medial form, and the lam ligature forms.
 */
public final class ArabicShaping {
    public static final int FIRST = '\u0621';
    public static final int LAST = '\u064A';

    /**
     * [letter - 1569][0] holds isolated, final, initial and medial form (medial 0 when the letter
     * does not join the next one); [letter - 1569][1] holds, for a letter that forms a ligature
     * after lam, the hidden letter at 0 and 1 and the isolated and final ligature at 2 and 3.
     */
    public static final int[][][] SHAPES = new int[LAST - FIRST + 1][2][4];
    /** Marks that neither join nor break the joining of their neighbours. */
    public static final IntSet transparent = new IntSet(64);

    static {
        int[] counts = new int[SHAPES.length];
        for (char c = '\uFE80'; c <= '\uFEFC'; c++) {
            String base = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFKC);
            if (base.length() == 1 && base.charAt(0) >= FIRST && base.charAt(0) <= LAST) {
                int row = base.charAt(0) - FIRST;
                if (counts[row] < 4) {
                    SHAPES[row][0][counts[row]++] = c;
                }
            } else if (base.length() == 2 && base.charAt(0) == '\u0644' && base.charAt(1) >= FIRST && base.charAt(1) <= LAST) {
                int[] ligature = SHAPES[base.charAt(1) - FIRST][1];
                ligature[0] = '\u200B';
                ligature[1] = '\u200B';
                ligature[ligature[2] == 0 ? 2 : 3] = c;
            }
        }
        for (int row = 0; row < SHAPES.length; row++) {
            int[] forms = SHAPES[row][0];
            if (counts[row] == 1) {
                forms[1] = forms[0];
                forms[2] = forms[0];
            } else if (counts[row] == 2) {
                forms[2] = forms[0];
            }
        }
        int tatweel = '\u0640' - FIRST;
        SHAPES[tatweel][0] = new int[] {'\u0640', '\u0640', '\u0640', '\u0640'};
        for (char c = '\u0610'; c <= '\u06FF'; c++) {
            if (Character.getType(c) == Character.NON_SPACING_MARK) {
                transparent.add(c);
            }
        }
    }

    private ArabicShaping() {
    }

    public static boolean isShapable(char symbol) {
        return symbol >= FIRST && symbol <= LAST && SHAPES[symbol - FIRST][0][0] != 0;
    }
}
