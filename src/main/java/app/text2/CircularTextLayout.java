/*
 * Lays text out inside the ellipse inscribed in a box, on top of a delegate TextLayout.
 * drawWrapped resolves bidi runs, narrows each line to the ellipse's chord at its height, and
 * records each line as a CharSlice view into the resolved paragraph. Given a canvas, it has the
 * delegate draw each slice. offsetAt and offsetOf run drawWrapped without a canvas, growing one
 * box dimension until no text is left over; most other methods forward to the delegate.
 */
package app.text2;

import app.bidi.BidiParser;
import app.bidi.BidiResult;
import app.bidi.Direction;
import app.bidi.TextSource;
import app.bidi.TextSourceFactory;
import graphics.Canvas2;
import app.log2.Log2;
import app.math.MathUtil;
import app.store2.ObjectList;
import markup.TextUtils2;
import text.AbstractStyledText;
import text.Style;

public final class CircularTextLayout extends TextLayout.DefaultTextLayout {

    /**
     * A reusable window onto a resolved paragraph: index i maps to owner's index start + i, and y
     * is the line's top inside the box; drawWrapped nulls owner once the slice is drawn or
     * measured.
     */
    public static final class CharSlice extends AbstractStyledText implements BidiResult {
        public BidiResult owner;
        public int start, length, y;

        @Override public Direction directionAt(int index) {
            return owner.directionAt(start + index);
        }

        @Override public int levelAt(int index) {
            return owner.levelAt(start + index);
        }

        @Override public Style styleAt(int index) {
            return owner.styleAt(start + index);
        }

        @Override public char charAt(int index) {
            return owner.charAt(start + index);
        }

        @Override public int length() {
            return length;
        }

        @Override public Direction paragraphDirection() {
            return owner.paragraphDirection();
        }

    }

    /**
     * Slice pools are reused across calls and grow one slice at a time; drawWrapped fills
     * cellsBack and swaps the two lists in its centring pass so the first pass's lines stay
     * available.
     */
    public ObjectList<CharSlice> cellsFront, cellsBack;

    public final TextSourceFactory shaper = new TextSourceFactory();
    public final BidiParser layoutCache = BidiParser.create(1024, true);

    public final TextLayout delegate;

    public CircularTextLayout(TextLayout delegate) {
        cellsFront = new ObjectList<>(32, 0);
        cellsBack = new ObjectList<>(32, 0);
        this.delegate = delegate;
    }


    @Override public void measureInto(TextLayout.Extent result, int boxW, CharSequence src, int srcOffset, int charCount, JustifyMode align, JustifyMode align2) {
        result.start = 0;
        result.end = 0;

        Log2.error("FontCircle: missing impl. for loc(...)");
    }

    @Override public int indexAt(int boxW, int boxH, CharSequence request, int srcOffset, int charCount, JustifyMode align, JustifyMode align2) {
        Log2.error("FontCircle: missing impl. for pos(...)");
        return 0;
    }

    /**
     * Searches for a box height that fits all of content at width boxW: it makes an area-based
     * estimate, then runs up to 10 trial layouts, adding one line height each time drawWrapped
     * reports leftover characters; if none fits, it returns one line more than the last try.
     */
    @Override public int offsetAt(int boxW, CharSequence content) {
        if (boxW <= 0) {
            return 0;
        }
        TextSource source = shaper.wrap(content);
        BidiResult paragraph = layoutCache.resolve(source, null);

        int expH = getLineHeight();
        int expWS = TextUtils2.countWhitespace(paragraph);
        int mSpace = glyphWidth(false, ' ');
        int expInput = measureSpan(paragraph) - expWS * mSpace;
        int radius = expInput * expH / boxW;
        // Dividing by boxW gives a square-grid height; 40000/31416 scales it by about 4/π, since
        // an inscribed ellipse covers about π/4 of its box, and dividing then multiplying by expH
        // floors it to whole lines: 1000, 20 and 200 give 100, then 127, then 120.
        radius = radius * 40000 / 31416 / expH * expH;

        // now, we have a target size, using the assumption that
        // we can place circles on the square grid perfectly.
        radius = Math.max(expH, radius);

        // One extra line of slack, so the example starts the search at 140.
        radius += expH;

        // perform a first test
        for(int attempt = 0; attempt < 10; ++attempt) {
            int cut = drawWrapped(
                    // args about positioning, size & alignment
                    null, paragraph, null,
                    0, 0, boxW, radius,
                    JustifyMode.CENTRED, JustifyMode.CENTRED
            );

            if (cut > 0) {
                radius += expH;
                continue;
            }

            return radius;
        }

        // return result
        return radius + expH;
    }

    /**
     * Mirrors offsetAt, but holds the given boxW fixed as the box height and searches for a width;
     * the scaled estimate is not rounded, and it grows by one glyph advance plus a space per
     * failed try.
     */
    @Override public int offsetOf(int boxW, CharSequence content) {
        if (boxW <= 0) {
            return 0;
        }
        TextSource source = shaper.wrap(content);
        BidiResult paragraph = layoutCache.resolve(source, null);

        int expH = getLineHeight();
        int expWS = TextUtils2.countWhitespace(paragraph);
        int mSpace = glyphWidth(false, ' ');
        int expInput = measureSpan(paragraph) - expWS * mSpace;
        int radius = expInput * expH / boxW;
        radius = radius * 40000 / 31416;

        int step = delegate.lengthOf(1) + mSpace;

        // perform a first test
        for(int attempt = 0; attempt < 10; ++attempt) {
            int cut = drawWrapped(
                    // args about positioning, size & alignment
                    null, paragraph, null,
                    0, 0, radius, boxW,
                    JustifyMode.CENTRED, JustifyMode.CENTRED
            );

            if (cut > 0) {
                radius += step;
                continue;
            }

            return radius;
        }

        // return result
        return radius + step;
    }

    @Override public int measureWidth(CharSequence content) {
        return delegate.measureWidth(content);
    }

    @Override public void drawSequence(Canvas2 canvas, CharSequence content, PaintStyle style, int left, int top, int boxW, int boxH, JustifyMode align, JustifyMode align2) {
        // Every draw goes through the elliptical wrapping; the leftover count it returns is
        // discarded.
        drawWrapped(
                // args about positioning, size & alignment
                canvas, content, style,
                left, top, boxW, boxH,
                align, align2
        );
    }

    /**
     * Lays out content inside the box's inscribed ellipse and, when canvas is not null, draws it;
     * returns how many characters did not fit, so 0 means all were placed. With align2 CENTRED the
     * layout runs twice, the second time from a y that centres the first pass's line count.
     */
    public int drawWrapped(
            Canvas2 canvas, CharSequence content,
            PaintStyle style, int left, int top,
            int boxW, int boxH,
            JustifyMode align, JustifyMode align2
    ) {
        TextSource source = shaper.wrap(content);
        BidiResult paragraph = layoutCache.resolve(source, null);

        int charCount = 0, lineCount = 0, savedLineCount = 0, halfH, lH, r, firstY, startY, lastwriteXCount = -1;

        charCount = paragraph.length();

        halfH = boxH / 2;
        lH = getLineHeight();
        r = lH / 2;

        // leftover height is split evenly above and below the lines
        startY = (boxH - boxH / lH * lH) / 2;
        // Lines start at least half a line down: boxH 100 and line height 30 leave 10 spare, so
        // startY is 5 and firstY becomes 15.
        firstY = startY < r ? r : startY;

        boolean CALC_CENTERED = align2 == JustifyMode.CENTRED;

        for(int calcPass = 0; calcPass < (CALC_CENTERED ? 2 : 1); ++calcPass) {
            int x, y, cnt = 0;
            x = 0;
            y = firstY;

            for(; y <= boxH - lH; y += lH) {
                // use pythagoras to get x extent and reduce line width to that
                int lhs = y <= halfH - r ? y : (boxH - (y + lH));
                // lhs is the distance from the box edge to the line's outer edge (its top edge in
                // the upper half, its bottom edge in the lower half), so the narrower chord is
                // used, 2·boxW·√(lhs·(boxH−lhs))/boxH. With boxW and boxH 100 and line height 20,
                // the first line at y 10 gets √900 = 30 and a width of 60.
                int lineW = (boxW << 1) * MathUtil.sqrt(lhs * (boxH - lhs)) / boxH;
                // Counts how many characters from x fit in lineW, stopping at the next newline or
                // the end; a count of 0 skips this line's y without advancing x.
                cnt = delegate.breakIndex(
                        paragraph, x,
                        TextUtils2.indexOfCharOrEnd(paragraph, '\n', x),
                        lineW, true
                );

                if (cnt > 0) {
                    // grow the slice pool on demand

                    if (cellsBack.size <= lineCount) {
                        cellsBack.add(new CharSlice());
                    }

                    CharSlice mySequence = cellsBack.get(lineCount);
                    mySequence.owner = paragraph;
                    mySequence.start = x;
                    mySequence.length = cnt;
                    mySequence.y = y;

                    ++lineCount;
                    x += cnt;

                    // One space right after the break is consumed so the next line does not start
                    // with it.
                    if (x < charCount) {
                        if (Direction.isSpace(paragraph.charAt(x))) {
                            ++x;
                        }
                    }
                }
            }

            if (CALC_CENTERED) {
                if (calcPass == 0) {
                    // First centring pass: its slices are parked in cellsFront and firstY is reset
                    // so lineCount lines sit centred, e.g. 4 lines of 20 in a box of 100 start at
                    // y 10.
                    ObjectList<CharSlice> swap = cellsFront;
                    cellsFront = cellsBack;
                    cellsBack = swap;
                    // Index just past the laid-out text; the method returns charCount minus this.
                    lastwriteXCount = x;
                    // prepare 2nd pass
                    firstY = (boxH - lineCount * lH);
                    firstY /= 2;
                    savedLineCount = lineCount;
                    lineCount = 0;

                } else if (x < lastwriteXCount) {
                    // the 2nd pass fit less text: keep the 1st pass
                    ObjectList<CharSlice> swap = cellsFront;
                    // Restores the first pass's slices and line count; clearing CALC_CENTERED
                    // marks that drawing uses them.
                    cellsFront = cellsBack;
                    cellsBack = swap;
                    lineCount = savedLineCount;
                    CALC_CENTERED = false;
                } else {
                    lastwriteXCount = x;
                }
            } else {
                lastwriteXCount = x;
            }
        }

        if (canvas != null) {
            // now, draw it
            if (CALC_CENTERED) {
                startY = (boxH - lineCount * lH);
                startY /= 2;
            } else if (startY < r) {
                startY = r;
            }

            JustifyMode aH = align;
            for(int cell = 0; cell < lineCount; ++cell) {
                startY = cellsBack.get(cell).y;
                // align position
                int alignX;
                if (aH == JustifyMode.CENTRED) {
                    alignX = 0;
                } else {
                    // alignments are mapped by their declaration order
                    if (paragraph.paragraphDirection() == Direction.L2R) {
                        // Depends on the order in which JustifyMode's constants are declared;
                        // reordering them changes how they are mapped for each direction.
                        switch (aH.ordinal()) {
                            case 0: aH = JustifyMode.POPULAR; break;
                            case 1: aH = JustifyMode.POPULAR_OPPOSITE; break;
                            default: break;
                        }
                    } else {
                        switch (aH.ordinal()) {
                            case 0: aH = JustifyMode.POPULAR_OPPOSITE; break;
                            case 1: aH = JustifyMode.POPULAR; break;
                            case 2: aH = JustifyMode.POPFILL_OPPOSITE; break;
                            case 3: aH = JustifyMode.POPFILL; break;
                            default: break;
                        }
                    }

                    int lhs = startY <= halfH - r ? startY : (boxH - (startY + lH));
                    int lineW = (boxW << 1) * MathUtil.sqrt(lhs * (boxH - lhs)) / boxH;
                    // Shifts the line by half the gap between box width and chord width: boxW 100
                    // and chord 60 give +20 for POPULAR and -20 for any other mode, while the
                    // delegate still lays out over the full boxW.
                    alignX = (aH == JustifyMode.POPULAR) ? (boxW - lineW) / 2 : -((boxW - lineW) / 2);
                }

                CharSlice slice = cellsBack.get(cell);
                delegate.drawSequence(canvas, slice, style, left + alignX, top + startY, boxW, lH, aH, JustifyMode.POPULAR);
                // After the loop, startY sits one line below the last drawn line, where overflow
                // text starts.
                startY += lH;
                slice.owner = null;
            }

            // Characters that did not fit go to the delegate as one slice below the last line,
            // with full width and the box's remaining height.
            if (lastwriteXCount < charCount) {
                if (cellsBack.size <= 0) {
                    cellsBack.add(new CharSlice());
                }

                CharSlice slice = cellsBack.get(0);
                slice.owner = paragraph;
                slice.start = lastwriteXCount;
                slice.length = charCount - lastwriteXCount;

                delegate.drawSequence(canvas, slice, style, left, top + startY, boxW, boxH - startY, aH, JustifyMode.POPULAR);
                slice.owner = null;
            }
        }


        else {
            // When only measuring, clears the owners of the slices just filled, as drawing does.
            for(int i = 0; i < lineCount; ++i) {
                cellsBack.get(i).owner = null;
            }
        }

        // get back the rest
        return charCount - lastwriteXCount;
    }


    @Override public void acquire() {
        delegate.acquire();
    }
    @Override public void release() {
        delegate.release();
    }
    @Override public boolean hasFont(String fontIdentifier) {
        return delegate.hasFont(fontIdentifier);
    }
    @Override public boolean isWordBreak(char c) {
        return delegate.isWordBreak(c);
    }
    @Override public int measureSpan(CharSequence content) {
        return delegate.measureSpan(content);
    }
    @Override public int lengthOf(int charCount) {
        return delegate.lengthOf(charCount);
    }
    @Override public int getLineHeight() {
        return delegate.getLineHeight();
    }
    @Override public int breakIndex(CharSequence paragraph, int charStart, int charEndEx, int lineWidth, boolean wordBreak) {
        return delegate.breakIndex(paragraph, charStart, charEndEx, lineWidth, wordBreak);
    }
    @Override public int glyphWidth(boolean flag, char charCode) {
        return delegate.glyphWidth(flag, charCode);
    }
    @Override public float getScale() {
        return delegate.getScale();
    }
    @Override public TextLayout copy() {
        // The copy shares the delegate but gets its own slice pools, shaper and bidi parser.
        return new CircularTextLayout(delegate);
    }
}
