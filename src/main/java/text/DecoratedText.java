/*
 * Joins several CharSequence parts into one styled sequence by keeping references to the parts,
 * not by copying their characters. Each part has a parallel flag in isStyled that records whether
 * it is a StyledSequence. Character, style and length queries walk the parts in order and subtract
 * each part's length from the index until the index falls inside one part. concat and subSequence
 * return new sequences built from the existing parts, while append grows this instance in place.
 * Null parts are skipped by every query and contribute no length.
 */
package text;

import app.store2.ObjectList;

/**
 * DecoratedText that behaves like a CharSequence but permits mixing any other
 * CharSequence with it (no need to implement StyledText).
 */
final public class DecoratedText implements StyledSequence {

    /**
     * Parts in append order; content.get(j) and isStyled.get(j) describe the same part, so both
     * lists must be grown together, which append does.
     */
    public final ObjectList<CharSequence> content;
    public final ObjectList<Boolean> isStyled;


    public DecoratedText(CharSequence... parts) {
        this(parts.length);
        for (int i = 0; i < parts.length; ++i) {
            this.append(parts[i]);
        }
    }

    public DecoratedText(int size) {
        this.content = new ObjectList<CharSequence>(size, 0);
        this.isStyled = new ObjectList<Boolean>(size, 0);
    }

    /**
     * The new part goes at content.size, the current end, and its styled flag is fixed at this
     * moment from its runtime type.
     */
    public final void append(CharSequence part) {
        int index = content.size;
        content.insert(index, part);
        isStyled.insert(index, (part instanceof StyledSequence));
    }

    /**
     * Example: with parts "ab" (plain) and "cde" (styled), index 3 skips "ab" (index becomes 1)
     * and returns the second part's styleAt(1); an index inside a plain part yields null rather
     * than a style.
     */
    public final Style styleAt(int index) {
        for (int j = 0; j < content.size; ++j) {
            CharSequence part = content.get(j);
            if (part != null) {
                if (index >= part.length()) {
                    index -= part.length();
                    continue;
                }
                return (isStyled.get(j) ? ((StyledSequence) part).styleAt(index) : null);
            }
        }
        // Reached when the index is at or past the summed length of the non-null parts.
        throw new IllegalArgumentException("Wrong index for deco.");
    }

    /**
     * Uses the same part walk as styleAt, so both methods always agree on which part an index
     * falls in.
     */
    public final char charAt(int index) {
        for (int j = 0; j < content.size; ++j) {
            CharSequence part = content.get(j);
            if (part != null) {
                if (index >= part.length()) {
                    index -= part.length();
                    continue;
                }
                return part.charAt(index);
            }
        }
        throw new IllegalArgumentException("Wrong index for char.");
    }

    /**
     * A DecoratedText argument is flattened, so its parts join the result at the same level as
     * this one's parts instead of being nested as a single part; any other argument, including a
     * plain or null sequence, becomes one extra part.
     */
    public final StyledSequence concat(CharSequence added) {
        if (added instanceof DecoratedText) {
            DecoratedText add = (DecoratedText) added;
            DecoratedText result = new DecoratedText(this.content.size + add.content.size);
            for (int i = 0; i < this.content.size; ++i) {
                result.append(this.content.get(i));
            }
            for (int j = 0; j < add.content.size; ++j) {
                result.append(add.content.get(j));
            }
            return result;
        } else {
            // content.size counts null parts too, so this shortcut applies only when no part was
            // ever appended; the styled argument is then returned itself, without a wrapper.
            if (this.content.size <= 0 && added instanceof StyledSequence) {
                return (StyledSequence) added;
            } else {
                DecoratedText result = new DecoratedText(this.content.size + 1);
                for (int i = 0; i < this.content.size; ++i) {
                    result.append(this.content.get(i));
                }
                result.append(added);
                return result;
            }
        }
    }

    @Override
    public final int length() {
        int length = 0;
        for (int i = 0; i < content.size; ++i) {
            CharSequence part = content.get(i);
            if (part != null) {
                length += part.length();
            }
        }
        return length;
    }

    @Override
    public final String toString() {
        // length() walks every part once just to size the buffer before the second walk appends
        // the text.
        StringBuilder s = new StringBuilder(length());
        for (int i = 0; i < content.size; ++i) {
            CharSequence part = content.get(i);
            if (part != null) {
                s.append(part.toString());
            }
        }
        return s.toString();
    }

    /**
     * Cuts every overlapping part and collects the pieces; the result is a TextBuilder(0) when
     * nothing overlaps, the single piece itself when it is the only one and is styled, and
     * otherwise a new DecoratedText.
     */
    @Override
    public final StyledSequence subSequence(int start, int end) {
        // prepare
        DecoratedText result = new DecoratedText(this.content.size);
        // go through each part and create substrings
        for (int i = 0; i < content.size; ++i) {
            CharSequence part = content.get(i);
            if (part != null) {
                int partLength = part.length();
                // start and end are kept relative to the current part. Example: parts "abc","de"
                // and (2,4) take "c" from the first part, then with start -1 and end 1 take "d"
                // from the second. When end lands exactly on a part boundary, the next part still
                // passes this test and adds an empty piece.
                if (partLength > start && end >= 0) {
                    // handle start
                    int partStart = (start <= 0 ? 0 : start);
                    // handle end
                    int partEnd = (end <= partLength ? end : partLength);
                    // create new decorated part
                    CharSequence res = part.subSequence(partStart, partEnd);
                    result.append(res);
                }
                // Shifted only for non-null parts, which matches how charAt and length count
                // positions.
                start -= partLength;
                end -= partLength;
            }
        }
        // see what to return (optimization)
        if (result.content.size == 0) {
            // empty text builder
            return new TextBuilder(0);
        } else if ((result.content.size == 1) && (result.content.get(0) instanceof StyledSequence)) {
            // return the only element
            return (StyledSequence) result.content.get(0);
        } else {
            // return the sequence itself
            return result;
        }

    }

}
