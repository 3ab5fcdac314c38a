/*
 * Wraps a layout so that draw calls taking only a colour are rendered with a stored PaintStyle.
 * drawString and drawRun swap that style's tint for a constant mapper holding the requested
 * colour. They then draw through the inner layout's style-based drawText or drawSequence and put
 * the earlier tint back. drawLine uses the stored style as it is, while drawText and drawSequence
 * use the caller's style. Measuring and metrics forward unchanged.
 */
package app.text2;

import graphics.Canvas2;
import app.gradient.ConstantMapper;
import app.gradient.Mapper;

public final class StyledTextLayout extends DelegatingTextLayout
{
    /**
     * The constructor leaves this null; drawString, drawRun, drawLine and copy need it set, as
     * create does.
     */
    public PaintStyle params;

    /**
     * One mapper is reused by every colour draw; its value keeps the last colour drawn and starts
     * at -1.
     */
    public final ConstantMapper attributes = ConstantMapper.of(-1);

    public StyledTextLayout(TextLayout layout) { super(layout); }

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
    public final void measureInto(Extent extent, int availableSpace, CharSequence text,
                                  int start, int end, JustifyMode justifyMode, JustifyMode alsoJustify) {
        this.layout.measureInto(extent,
          availableSpace, text, start, end, justifyMode, alsoJustify);
    }

    @Override
    public final int indexAt(int viewWidth, int available, CharSequence text, int originX, int originY, JustifyMode man, JustifyMode endMode)
    {
        return this.layout.indexAt(viewWidth, available, text, originX, originY, man, endMode);
    }

    @Override
    public final int offsetAt(int charIndex, CharSequence text)
    {
        return this.layout.offsetAt(charIndex, text);
    }

    @Override
    public final int offsetOf(int charIndex, CharSequence text)
    { return this.layout.offsetOf(charIndex, text); }

    @Override
    public final int glyphWidth(boolean useTable, char ch)
    { return this.layout.glyphWidth(useTable, ch); }

    @Override
    public final float getScale() { return this.layout.getScale(); }

    @Override
    public final int lengthOf(int lettercount) { return this.layout.lengthOf(lettercount); }

    @Override
    public final int getLineHeight() { return this.layout.getLineHeight(); }

    @Override
    public final int breakIndex(CharSequence text, int start, int end, int availableSpace, boolean breakOnWord)
    { return this.layout.breakIndex(text, start, end, availableSpace, breakOnWord); }

    @Override
    public final void drawString(Canvas2 canvas2, String string, int colour, int originX, int originY, int viewWidth, int viewHeight)
    {
        // The previous tint is saved first so that the shared style ends as it began. If the inner
        // draw throws, the swapped tint stays in place.
        final Mapper parameter = this.params.tint;
        this.attributes.value = colour;
        this.params.setTint(this.attributes);
        this.layout.drawText(canvas2, string, this.params,
            originX, originY, viewWidth, viewHeight);
        this.params.setTint(parameter);
    }

    @Override
    public final void drawRun(Canvas2 canvas, CharSequence text, int colour, int x0, int y0, int width, int height, JustifyMode startMode, JustifyMode endMode)
    {
        final Mapper parameter = this.params.tint;
        this.attributes.value = colour;
        this.params.setTint(this.attributes);
        // Colour runs go through drawSequence with the caller's start and end modes rather than
        // through drawText.
        this.layout.drawSequence(canvas, text, this.params,
            x0, y0, width, height, startMode, endMode);
        this.params.setTint(parameter);
    }

    @Override
    public final void drawLine(Canvas2 canvas, CharSequence text, int x0, int y0, int width, int height, JustifyMode mode)
    {
        // No tint swap here: the line takes whatever tint params currently holds, with POPULAR as
        // the second mode.
        this.layout.drawSequence(canvas, text, this.params,
            x0, y0, width, height, mode, JustifyMode.POPULAR);
    }

    @Override
    public final void drawText(Canvas2 canvas, String string, PaintStyle params, int originX, int originY, int viewWidth, int viewHeight)
    { this.layout.drawText(canvas, string, params, originX, originY, viewWidth, viewHeight); }

    @Override
    public final void drawSequence(Canvas2 canvas, CharSequence text, PaintStyle params, int originX, int originY, int viewWidth, int viewHeight, JustifyMode justifyMode, JustifyMode mapping)
    { this.layout.drawSequence(canvas, text, params, originX, originY, viewWidth, viewHeight, justifyMode, mapping); }

    @Override
    public final TextLayout copy()
    {
        final StyledTextLayout res = new StyledTextLayout(this.layout.copy());
        // The copy wraps a copy of the inner layout and takes params.get() as its style. Its
        // attributes field is initialised from ConstantMapper.of(-1).
        res.params = this.params.get();
        return res;
    }

    public static StyledTextLayout create(TextLayout layout, PaintStyle params)
    {
        final StyledTextLayout result = new StyledTextLayout(layout);
        result.params = params;
        return result;
    }
}
