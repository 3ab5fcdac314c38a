/*
 * Defines the styled character view that the bidi code reads, and the two wrappers used for plain
 * CharSequence input. ShapingText computes each charAt on demand from text. Characters that
 * ArabicShaping.isShapable accepts take a form from ArabicShaping.SHAPES chosen by their
 * neighbours, skipping transparent marks, and a few other characters are substituted. ComplexText
 * takes its styles from text, while PlainText reports none.
 */
package app.bidi;

import app.store2.IntSet;
import text.AbstractStyledText;
import text.Style;
import text.StyledSequence;

public interface TextSource extends StyledSequence {
    Style styleAt(int position);

    char charAt(int position);

    /**
     * text must be a StyledSequence, since styles are read through a cast.
     */
    final class ComplexText extends ShapingText {
        public final Style styleAt(int position) {
            return ((StyledSequence) this.text).styleAt(position);
        }
    }

    final class PlainText extends ShapingText {
        public final Style styleAt(int position) {
            return null;
        }
    }

    abstract class ShapingText extends AbstractStyledText implements TextSource {
        public CharSequence text;

        public final char charAt(int position) {
            char symbol = this.text.charAt(position);
            boolean shapable = ArabicShaping.isShapable(symbol);
            int previousJoins = 0;
            if (shapable) {
                CharSequence text = this.text;
                char shapedSymbol = text.charAt(position);
                IntSet transparent = ArabicShaping.transparent;
                if (transparent.contains(shapedSymbol)) {
                    if (shapedSymbol == '\u0654') {
                        shapedSymbol = '\u035B';
                    }
                } else {
                    int l = text.length();

                    // Previous non-zero-width unit
                    int previousIndex = position - 1;
                    int generation = 4;
                    for (int previousGeneration = 4; previousGeneration > 0 && previousIndex >= 0 && transparent.contains(text.charAt(previousIndex)); previousGeneration--, previousIndex--) {}
                    int previousUnit;
                    if (previousIndex >= 0) {
                        previousUnit = text.charAt(previousIndex);
                    } else {
                        previousUnit = 0;
                    }

                    // Next non-zero-width unit
                    int nextIndex = position + 1;
                    for (; generation > 0 && nextIndex < l && transparent.contains(text.charAt(nextIndex)); generation--, nextIndex++) {}
                    char nextUnit;
                    if (nextIndex < l) {
                        nextUnit = text.charAt(nextIndex);
                    } else {
                        nextUnit = '\0';
                    }

                    int[][][] shapes = ArabicShaping.SHAPES;
                    // a lam followed by a letter that forms a ligature with it
                    int lamLigature;
                    if (shapedSymbol == '\u0644' && ArabicShaping.isShapable(nextUnit) && shapes[nextUnit - 1569][1][2] != 0) {
                        lamLigature = 1;
                    } else {
                        lamLigature = 0;
                    }
                    // Selects the ligature plane of the table when this character follows a lam it
                    // forms a ligature with, or is a lam that forms one with the next letter.
                    int ligatureForm = (previousUnit == '\u0644' && ArabicShaping.isShapable(shapedSymbol) && shapes[shapedSymbol - 1569][1][2] != 0 ? 1 : 0) | lamLigature;
                    int joinsNext = (((ArabicShaping.isShapable(nextUnit) ? 1 : 0) | ligatureForm)
                            & (ArabicShaping.isShapable(shapedSymbol) && shapes[shapedSymbol - 1569][0][3] != 0 ? 1 : 0)) << 1;
                    if (ArabicShaping.isShapable((char) previousUnit)) {
                        previousUnit -= 1569;
                        if (shapes[previousUnit][0][3] != 0) {
                            previousJoins = 1;
                        }
                    }
                    // Bit 0 is set when the previous neighbour joins forward. Bit 1 is set when
                    // this character joins forward and the next one is shapable or a ligature is
                    // involved. Joining on both sides gives 1 | 2 = 3. The row is the next
                    // letter's for a lam in a ligature and this character's otherwise, offset by
                    // 1569.
                    int form = previousJoins | joinsNext;
                    shapedSymbol = (char) shapes[shapedSymbol * (1 ^ lamLigature) + nextUnit * lamLigature - 1569][ligatureForm][form];
                }
                return shapedSymbol;
            }
            if (symbol >= '\u0900' && symbol <= '\u097F') {
                return this.text.charAt(position);
            }
            // Characters outside the shaping path pass through, except four code points mapped to
            // substitutes.
            switch (symbol) {
            case '\u0218' : return '\u015E';
            case '\u0219' : return '\u015F';
            case '\u021A' : return '\u0162';
            case '\u021B' : return '\u0163';
            default: return symbol;
            }
        }

        public final int length() {
            return this.text.length();
        }
    }
}
