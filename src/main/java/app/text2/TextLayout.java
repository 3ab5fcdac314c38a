/*
 * Defines a reference-counted text layout covering metrics, line breaking, measuring, hit testing,
 * drawing and copying. AbstractTextLayout derives charWidth and measureRange from glyphWidth and
 * breakIndex. DefaultTextLayout funnels its colour and style draw calls into a single drawSequence
 * that uses its own PaintStyle. A concrete layout built on it therefore supplies drawSequence and
 * the measuring methods.
 */
package app.text2;

import graphics.Canvas2;
import app.gradient.ConstantMapper;
import app.lifecycle.RefCounted;

public interface TextLayout extends RefCounted {
    boolean hasFont(String fontName);
    boolean isWordBreak(char c);
    int charWidth(char c);
    float getScale();
    int lengthOf(int lettercount);
    int getLineHeight();

    int breakIndex(CharSequence text, int start, int end, int availableSpace, boolean breakOnWord);
    int measureRange(CharSequence text, int start, int end);
    int measureWidth(CharSequence text);
    int measureSpan(CharSequence text);
    void measureInto(Extent extent, int end, CharSequence text, int start, int i, JustifyMode naturalOpposite, JustifyMode naturalOpposite1);

    int indexAt(int viewWidth, int available, CharSequence text, int originX, int originY, JustifyMode naturalOpposite, JustifyMode naturalOpposite1);
    int offsetAt(int charIndex, CharSequence text);
    int offsetOf(int charIndex, CharSequence text);
    int glyphWidth(boolean b, char c);

    void drawString(Canvas2 canvas, String text, int color, int x, int y, int viewWidth, int viewHeight);
    void drawRun(Canvas2 canvas, CharSequence text, int color, int x, int y, int viewWidth, int viewHeight, JustifyMode justifyMode, JustifyMode mapping);
    void drawText(Canvas2 canvas2, String string, PaintStyle paintStyle, int originX, int originY, int viewWidth, int viewHeight);
    void drawLine(Canvas2 canvas, CharSequence text, int originX, int originY, int viewWidth, int viewHeight, JustifyMode justifyMode);
    void drawSequence(Canvas2 canvas, CharSequence text, PaintStyle params, int originX, int originY, int viewWidth, int viewHeight, JustifyMode justifyMode, JustifyMode mapping);

    TextLayout copy();

    /**
     * Output holder that measureInto fills with a start and an end.
     */
    final class Extent {
        public int start, end;
    }

    abstract class AbstractTextLayout implements TextLayout
    {
        @Override
        public final int charWidth(char c) { return this.glyphWidth(false, c); }
        /**
         * breakIndex receives this start as its end and this end as its available space, scanning
         * from 0 without word breaks.
         */
        @Override
        public final int measureRange(CharSequence cs, int start, int end) { return this.breakIndex(cs, 0, start, end, false); }
    }

    abstract class DefaultTextLayout extends AbstractTextLayout
    {
        /**
         * Shared style changed by the colour draws; the casts below need its tint to be a
         * ConstantMapper.
         */
        public final PaintStyle params = PaintStyle.createDefault();

        @Override
        public final void drawString(Canvas2 canvas, String text, int colour, int originX, int originY, int viewWidth, int viewHeight)
        {
            ((ConstantMapper) this.params.tint).value = colour;
            // The colour is written into the shared tint, so it stays there after the call until
            // the next colour draw.
            this.drawSequence(canvas, text, this.params, originX, originY, viewWidth, viewHeight, JustifyMode.NATURAL, JustifyMode.NATURAL);
        }

        @Override
        public final void drawLine(Canvas2 canvas, CharSequence text, int x0, int y0, int width, int height, JustifyMode mode)
        {
            ((ConstantMapper) this.params.tint).value = -1;
            this.drawSequence(canvas, text, this.params, x0, y0, width, height, mode, JustifyMode.POPULAR);
        }

        @Override
        public final void drawText(Canvas2 canvas, String text, PaintStyle params, int originX, int originY, int viewWidth, int viewHeight) {
            // Uses the caller's style and leaves the shared one untouched, with NATURAL for both
            // modes.
            this.drawSequence(canvas, text, params, originX, originY, viewWidth, viewHeight, JustifyMode.NATURAL, JustifyMode.NATURAL);
        }

        @Override
        public final void drawRun(Canvas2 canvas, CharSequence text, int colour, int x0, int y0, int width, int height, JustifyMode startMode, JustifyMode endMode) {
            ((ConstantMapper) this.params.tint).value = colour;
            this.drawSequence(canvas, text, this.params, x0, y0, width, height, startMode, endMode);
        }
    }
}
