/*
 * Works out the writing direction of each character of a text and returns it as a BidiResult.
 * resolve first scans for one direction shared by the whole text; if it finds one, it fills the
 * parser's single SimpleResult. Otherwise it fills the parser's single ResolvedText one paragraph
 * at a time, split at '\n', through resolveRuns. Both result objects are kept in fields and
 * reused, so a returned result may be overwritten by the next call on the same parser.
 */
package app.bidi;

import app.error.UncheckedException;
import app.store2.IntList;
import app.store2.ObjectList;
import app.text2.JustifyMode;
import markup.TextUtils2;

public final class BidiParser {
    public BidiResult.SimpleResult simpleResult;
    public BidiResult.ResolvedText builder;
    public TextSourceFactory sourceFactory;
    public final boolean stripMarks;

    public BidiParser(boolean stripMarks) {
        this.stripMarks = stripMarks;
    }

    /**
     * Pre-sizes the reused ResolvedText; without it, the first mixed-direction text gets one sized
     * at text length plus 16.
     */
    public static BidiParser create(int capacity, boolean stripMarks) {
        BidiParser output = new BidiParser(stripMarks);
        output.builder = new BidiResult.ResolvedText(capacity);
        output.simpleResult = null;
        return output;
    }

    /**
     * A TextSource is resolved as is, and any other CharSequence is first wrapped by the lazily
     * created factory; both pass no flow, so Direction.fromFlow(null) supplies the default where
     * the text has no direction.
     */
    public final BidiResult parse(CharSequence text) {
        if (text != null) {
            if (text instanceof TextSource) {
                return this.resolve((TextSource) text, null);
            } else {
                if (this.sourceFactory == null) {
                    this.sourceFactory = new TextSourceFactory();
                }
                return this.resolve(this.sourceFactory.wrap(text), null);
            }
        }
        return null;
    }

    public final BidiResult resolve(TextSource text, JustifyMode flow) {
        if (text == null) return null;
        boolean stripMarks = this.stripMarks;
        // An existing BidiResult is returned unchanged, ignoring flow and stripMarks.
        if (text instanceof BidiResult) return (BidiResult) text;
        Direction uniformLevel = null;
        {
            // commonLevel is the first direction met; a second, different one breaks out with
            // uniformLevel still null, which sends the text to full resolution. An empty text
            // reaches the end at once and takes the flow direction.
            Direction commonLevel = null;
            int i = 0, l = text.length();
            FindCommonLevel:
            while (true) {
                if (i >= l) {
                    // the whole text shares one direction, or has none of its own
                    uniformLevel = commonLevel != null ? commonLevel : Direction.fromFlow(flow);
                    break;
                }
                char symbol = text.charAt(i);
                BidiClass category = BidiClass.classOf(symbol);
                Direction level = category.direction;
                switch (category.ordinal()) {
                case 0:
                case 1:
                case 3:
                case 4:
                    if (commonLevel == null) {
                        commonLevel = level;
                    }
                    if (commonLevel != level) {
                        break FindCommonLevel;
                    }
                    break;
                case 2:
                case 6:
                case 7:
                case 8:
                    break;
                case 5:
                    if (commonLevel == null) {
                        commonLevel = BidiClass.NUMBER_DIRECTION;
                    }
                    if (commonLevel != BidiClass.NUMBER_DIRECTION) {
                        break FindCommonLevel;
                    }
                    break;
                default:
                    throw new UncheckedException("Category not found: " + category);
                }
                // Also stops the scan for any character whose own direction is set and differs
                // from the common one, whatever its category.
                if (level != null && level != commonLevel) break FindCommonLevel;
                i++;
            }
            // see if a common level was found, and return if so
            if (uniformLevel != null) {
                BidiResult.SimpleResult output = this.simpleResult;
                if (output == null) {
                    output = new BidiResult.SimpleResult();
                    this.simpleResult = output;
                }
                output.source = text;
                output.direction = uniformLevel;
                output.stripMarks = stripMarks;
                return output;
            }
        }
        // common text level not detected, get level for each segment
        {
            BidiResult.ResolvedText builder = this.builder;
            if (builder == null) {
                builder = new BidiResult.ResolvedText(text.length() + 16);
                this.builder = builder;
            }
            builder.source = text;
            builder.stripMarks = stripMarks;
            ObjectList<Direction> directions = builder.directions;
            // Entries are appended in step, so entry p of both lists belongs to character p; stale
            // entries from an earlier text must be removed first.
            directions.clear();
            IntList runLevels = builder.runLevels;
            runLevels.size = 0;
            // Every paragraph shares the direction of the first character in the whole text that
            // has one.
            builder.paragraphLevel = Direction.detect(builder.source, flow);
            int i = 0;
            // process paragraphs in text
            while (i < builder.source.length()) {
                int startIndex = i;
                int endIndex = TextUtils2.indexOfCharOrEnd(builder.source, '\n', i);
                i = endIndex + 1;
                // A pop character outside any embedding stops the runs; it gets the paragraph
                // direction at level zero and the rest of the line is resolved after it.
                while ((startIndex += builder.resolveRuns(builder.paragraphLevel, 0, startIndex, endIndex)) < endIndex) { // get text run levels...
                    directions.add(builder.paragraphLevel);
                    runLevels.add(0);
                    startIndex++;
                }
                // One more entry at the paragraph direction and depth 0 for the position endIndex,
                // where the newline search stopped.
                directions.add(builder.paragraphLevel);
                runLevels.add(0);
            }
            return this.builder;
        }
    }
}
