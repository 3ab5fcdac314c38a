/*
 * Wraps a layout and draws every text call twice on the canvas. Each draw method sets the layer
 * count and offset from its fields, draws through the inner layout and ends that layer. It then
 * begins another layer and draws the same text again with the same arguments. Measuring, hit
 * testing and metrics forward unchanged, so the extra pass does not alter reported sizes.
 */
package app.text2;

import graphics.Canvas2;

public final class ShadowTextLayout extends DelegatingTextLayout
{
    /**
     * Passed to the canvas's setLayerCount before each first pass.
     */
    public final int count;
    /**
     * offsetX and offsetY are passed to setOffset before each first pass; the second pass gets no
     * offset call of its own here.
     */
    public final float offsetX;
    public final float offsetY;

    public ShadowTextLayout(TextLayout layout, int count,
                            float offX, float offY)
    {
        super(layout);
        this.count = count;
        this.offsetX = offX;
        this.offsetY = offY;
    }

    @Override
    public final void drawText(Canvas2 canvas, String text, PaintStyle params,
                               int originX, int originY, int viewWidth, int viewHeight) {
        // setLayerCount and setOffset must come before the first draw for it to use them. endLayer
        // closes that pass and beginLayer opens the layer for the second draw, which these methods
        // do not end themselves.
        canvas.setLayerCount(this.count);
        canvas.setOffset(this.offsetX, this.offsetY);
        this.layout.drawText(canvas, text, params,
          originX, originY, viewWidth, viewHeight);
        canvas.endLayer();
        canvas.beginLayer();
        this.layout.drawText(canvas, text, params,
          originX, originY, viewWidth, viewHeight);
    }

    @Override
    public final void drawString(Canvas2 canvas, String text, int colour,
                                 int originX, int originY, int viewWidth, int viewHeight) {
        canvas.setLayerCount(this.count);
        canvas.setOffset(this.offsetX, this.offsetY);
        // Same sequence as drawText, but with a colour in place of a style.
        this.layout.drawString(canvas, text, colour,
          originX, originY, viewWidth, viewHeight);
        canvas.endLayer();
        canvas.beginLayer();
        this.layout.drawString(canvas, text, colour,
          originX, originY, viewWidth, viewHeight);
    }

    @Override
    public final void drawRun(Canvas2 canvas, CharSequence text, int colour,
                              int x0, int y0, int width, int height,
                              JustifyMode startWrap, JustifyMode endWrap)
    {
        canvas.setLayerCount(this.count);
        canvas.setOffset(this.offsetX, this.offsetY);
        this.layout.drawRun(canvas, text, colour, x0, y0, width, height, startWrap, endWrap);
        canvas.endLayer();
        canvas.beginLayer();
        this.layout.drawRun(canvas, text, colour, x0, y0, width, height, startWrap, endWrap);
    }

    @Override
    public final void drawLine(Canvas2 canvas, CharSequence text,
                               int x0, int y0, int width, int height,
                               JustifyMode startWrap)
    {
        canvas.setLayerCount(this.count);
        canvas.setOffset(this.offsetX, this.offsetY);
        // Both passes use the single justify mode given.
        this.layout.drawLine(canvas, text, x0, y0, width, height, startWrap);
        canvas.endLayer();
        canvas.beginLayer();
        this.layout.drawLine(canvas, text, x0, y0, width, height, startWrap);
    }

    @Override
    public final void drawSequence(Canvas2 canvas, CharSequence text, PaintStyle paintStyle,
                                   int originX, int originY, int viewWidth, int viewHeight, JustifyMode start, JustifyMode end)
    {
        canvas.setLayerCount(this.count);
        canvas.setOffset(this.offsetX, this.offsetY);
        // Each pass receives the style and both justify modes unchanged.
        this.layout.drawSequence(canvas, text, paintStyle,
          originX, originY, viewWidth, viewHeight, start, end);
        canvas.endLayer();
        canvas.beginLayer();
        this.layout.drawSequence(canvas, text, paintStyle,
          originX, originY, viewWidth, viewHeight, start, end);
    }

    /**
     * Sizes make no allowance for the offset: the width reported is the inner layout's own.
     */
    @Override
    public final int measureWidth(CharSequence text)
    {
        return this.layout.measureWidth(text);
    }
    @Override
    public final int measureSpan(CharSequence text)
    {
        return this.layout.measureSpan(text);
    }
    @Override
    public final void measureInto(Extent extent, int availableSpace,
                                  CharSequence text, int start, int end, JustifyMode justifyMode, JustifyMode altMode) {
        this.layout.measureInto(extent,
          availableSpace, text, start, end, justifyMode, altMode);
    }

    @Override public final int indexAt(int viewWidth, int available, CharSequence text, int originX, int originY, JustifyMode man, JustifyMode endMode)
    { return this.layout.indexAt(viewWidth, available, text, originX, originY, man, endMode); }
    @Override public final int offsetAt(int charIndex, CharSequence text)
    { return this.layout.offsetAt(charIndex, text); }
    @Override public final int offsetOf(int charIndex, CharSequence text)
    { return this.layout.offsetOf(charIndex, text); }
    @Override public final int glyphWidth(boolean useTable, char ch)
    { return this.layout.glyphWidth(useTable, ch); }
    /**
     * The scale is the inner layout's; this wrapper adds no scale of its own.
     */
    @Override public final float getScale()
    { return this.layout.getScale(); }
    @Override public final int lengthOf(int lettercount)
    { return this.layout.lengthOf(lettercount); }
    @Override public final int getLineHeight()
    { return this.layout.getLineHeight(); }
    @Override public final int breakIndex(CharSequence text, int start, int end, int availableSpace, boolean breakOnWord)
    { return this.layout.breakIndex(text, start, end, availableSpace, breakOnWord); }
    /**
     * The copy wraps the same inner layout instance rather than a copy of it, so the two share its
     * state and, through acquire and release, its reference count.
     */
    @Override public final TextLayout copy() { return new ShadowTextLayout(this.layout, this.count, this.offsetX, this.offsetY); }
}
