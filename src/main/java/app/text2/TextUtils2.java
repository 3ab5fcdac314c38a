/*
 * Text helpers for fitting and aligning labels. ellipsize cuts text to a width and appends a
 * horizontal ellipsis, and Segment caches that result. markSpaces and toFigureSpaces swap
 * characters for visible or fixed-width spaces. alignColumns, with padChar and measureMaxWidth,
 * pads each character of Latin-script rows into equal cells so the columns line up.
 */
package app.text2;

import app.account.ArrayUtil;
import app.font.StyleParser;
import app.ids.Pair;
import app.layout3.UiProvider;
import markup.MarkupUtils;
import text.Style;
import text.StyledSequence;
import text.TextBuilder;

public final class TextUtils2 {

    /**
     * Caches one ellipsize result keyed by the reference of source and by width, so a mutable
     * sequence changed in place keeps returning the old result.
     */
    public static final class Segment {
        public CharSequence text;
        public CharSequence suffix;
        public int count;

        public CharSequence ellipsize(final TextLayout layout, final CharSequence source, final int width) {
            if (source != text || width != count) {
                text = source;
                suffix = TextUtils2.ellipsize(layout, source, width);
                count = width;
            }
            return suffix;
        }
    }

    public static final String ELLIPSIS = String.valueOf((char)0x2026);

    //-- utils --//

    public static CharSequence ellipsize(TextLayout normal, CharSequence txt, int width) {
        // When measureRange's count differs from txt.length(), the text is recut at the width
        // minus the ellipsis's measured span; null and fitting text come back unchanged, and an
        // empty string comes back when nothing fits beside the ellipsis.
        if (txt != null) {
            int cut;
            if ((cut = normal.measureRange(txt, txt.length(), width)) != txt.length()) {
                int right;
                right = width - normal.measureSpan(ELLIPSIS);
                cut = normal.measureRange(txt, txt.length(), right);

                if (cut <= 0) {
                    return "";

                } else {
                    // Styled text keeps its styles through concat; any other sequence becomes a
                    // String.
                    if(txt instanceof StyledSequence) {
                        return ((StyledSequence) txt).subSequence(0, cut).concat(ELLIPSIS);

                    } else {
                        return txt.subSequence(0, cut) + ELLIPSIS;
                    }
                }
            }
        }
        return txt;
    }

    public static String markSpaces(String txt) {
        if (txt != null) {
            // Each character that the default layout's isWordBreak rejects becomes U+2423; the
            // copy starts lazily at the first such character, so input without one, or with no
            // parser or layout, returns the same string.
            StyleParser parser = (StyleParser) UiProvider.Holder.instance;
            if (parser != null) {
                TextLayout caps = parser.getDefaultCapSize();
                if (caps != null) {
                    int len = txt.length();
                    String result = null;

                    for(int i = 0; i < len; ++i) {
                        char c = txt.charAt(i);
                        if (!caps.isWordBreak(c)) {
                            if (result == null) {
                                result = txt.substring(0, i);
                            }
                            result += "\u2423";

                        } else if (result != null) {
                            result += c;
                        }
                    }

                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return txt;
    }

    //-- String Formats --//

    public static Pair toFigureSpaces(CharSequence sequence) {
        // Latin-script text gets each ' ' swapped for U+2007 figure space, keeping each
        // character's style; other scripts come back unchanged. Both cases are wrapped in a Pair
        // with a null second part, and null input gives null.
        if (sequence != null) {
            if (markup.TextUtils2.isLatinScript(sequence)) {
                measureMaxWidth(null, sequence);
                TextBuilder builder = new TextBuilder(sequence.length());

                for(int charIndex = 0; charIndex < sequence.length(); ++charIndex) {
                    Style style = sequence instanceof StyledSequence ? ((StyledSequence) sequence).styleAt(charIndex) : null;
                    char c = sequence.charAt(charIndex);
                    if (c != ' ') {
                        builder.append2(c, style);
                    } else {
                        builder.append2('\u2007', style);
                    }
                }

                return new Pair<>(builder, null);
            }
            return new Pair<>(sequence, null);
        }
        return null;
    }

    /**
     * Pads every character to the widest glyph so that columns line up.
     * Without a layout, spaces become figure spaces.
     */
    public static CharSequence[] alignColumns(TextLayout buffer, CharSequence[] sequence) {
        if (sequence != null) {
            if (sequence.length <= 0) {
                return sequence;
            }

            int maxWidth = 0;

            // Only the first row's script is checked, and it decides for every row.
            if (markup.TextUtils2.isLatinScript(sequence[0])) {
                if (buffer != null) {
                    for (int i = 0; i < sequence.length; ++i) {
                        maxWidth = Math.max(maxWidth, measureMaxWidth(buffer, sequence[i]));
                    }
                }

                int maxCharCount = 0;
                TextBuilder[] result = new TextBuilder[sequence.length];

                for (int i = 0; i < sequence.length; ++i) {
                    CharSequence raw = sequence[i];
                    TextBuilder builder = new TextBuilder(raw.length());
                    for (int charIndex = 0; charIndex < raw.length(); ++charIndex) {
                        Style style = raw instanceof StyledSequence ? ((StyledSequence) raw).styleAt(charIndex) : null;
                        char c = raw.charAt(charIndex);
                        if (c == ' ') {
                            if (buffer != null) {
                                // A space becomes a spacer of maxWidth + 1, the same full cell
                                // width that padChar uses.
                                builder.appendString(ArrayUtil.spacer(maxWidth + 1), style);
                            } else {
                                builder.append2('\u2007', style);
                            }
                        }

                        else if (buffer != null) {
                            padChar(buffer, maxWidth, builder, c, style);
                        } else {
                            builder.append2(c, style);
                        }
                    }
                    result[i] = builder;
                    maxCharCount = Math.max(maxCharCount, builder.length());
                }

                // With a layout, rows are padded with U+200D until every row has the same
                // character count.
                if (buffer != null) {
                    for (int i = 0; i < result.length; ++i) {
                        TextBuilder builder = result[i];
                        while (builder.length() < maxCharCount) {
                            builder.append2('\u200D', null);
                        }
                    }
                }

                return result;
            }
        }
        return sequence;
    }

    /**
     * Centres c in a cell as wide as the widest character: measureMaxWidth stores that width ×
     * defaultSize − 1, so (maxWidth + 1) / defaultSize gives the width back. With defaultSize 4,
     * widest width 10 and c of width 7, over is 3, so spacer(4) goes before and spacer(8) after;
     * the result counts the appended pieces, 1 to 3.
     */
    public static byte padChar(TextLayout buffer, int maxWidth, TextBuilder builder, char c, Style style) {
        // we use pixel-exact dimensions to place the chars in the grid
        int over, leftLength, left;
        byte insertedCount;
        over = left = (maxWidth + 1) / MarkupUtils.defaultSize - buffer.charWidth(c);
        leftLength = left /= 2;
        insertedCount = 0;
        if ((left) > 0) {
            builder.appendString(ArrayUtil.spacer(left * MarkupUtils.defaultSize), null);
            ++insertedCount;
        }

        // place char or character sequence
        builder.append2(c, style);
        ++insertedCount;

        if (over - leftLength > 0) {
            builder.appendString(ArrayUtil.spacer((over - leftLength) * MarkupUtils.defaultSize), null);
            ++insertedCount;
        }
        return insertedCount;
    }

    public static int measureMaxWidth(TextLayout buffer, CharSequence sequence) {
        int maxWidth = 0;
        if (buffer != null) {
            for(int ch = 0; ch < sequence.length(); ++ch) {
                // Yields the widest char width in defaultSize units minus one, or 0 for a null
                // layout or empty text; width 10 with defaultSize 4 gives 39.
                int w = buffer.charWidth(sequence.charAt(ch)) * MarkupUtils.defaultSize;
                maxWidth = Math.max(maxWidth, w - 1);
            }
        }
        return maxWidth;
    }


}
