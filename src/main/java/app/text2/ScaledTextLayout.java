/*
 * Wraps a layout and presents it uniformly scaled by the factor scale. Sizes returned by the inner
 * layout are multiplied by scale and rounded. Spaces, coordinates and indices passed in are
 * divided by scale, rounded or floored, before forwarding, so callers work in scaled units
 * throughout. Drawing brackets each inner call with pushScale and popScale on the canvas.
 * Character indices returned by breakIndex and indexAt come back unscaled.
 */
package app.text2;

import graphics.Canvas2;
import app.math.MathUtil;

public final class ScaledTextLayout extends DelegatingTextLayout
{
    /**
     * Mutable factor that the bare constructor leaves at 0. Set it, or build the layout through
     * of, create or createForWidth, which all produce the same kind of instance.
     */
    public float scale;

    public ScaledTextLayout(TextLayout layout) { super(layout); }

    /**
     * A layout drawing the given one scaled by scale.
     */
    public static ScaledTextLayout of(TextLayout layout, float scale)
    {
        final ScaledTextLayout res = new ScaledTextLayout(layout);
        res.scale = scale;
        return res;
    }

    @Override
    public final TextLayout copy()
    {
        final ScaledTextLayout res = new ScaledTextLayout(this.layout.copy());
        res.scale = this.scale;
        return res;
    }

    @Override
    public final float getScale() { return this.layout.getScale() * this.scale; }

    @Override
    public final int lengthOf(int lettercount)
    {
        return MathUtil.round(this.scale * this.layout.lengthOf(lettercount));
    }

    @Override
    public final int glyphWidth(boolean fromTable, char ch)
    {
        // Widths from the table come back in the inner layout's units; only the computed width is
        // scaled.
        return fromTable ?
            this.layout.glyphWidth(true, ch):
            MathUtil.round((this.scale * this.layout.glyphWidth(false, ch)));
    }

    @Override
    public final int breakIndex(CharSequence text, int start, int end, int availableSpace, boolean breakOnWord)
    {
        // Space is converted to inner units before breaking, so 100 at scale 2 becomes 50. The
        // returned index needs no conversion.
        return this.layout.breakIndex(text, start, end, MathUtil.round(availableSpace / this.scale), breakOnWord);
    }

    @Override
    public final int measureWidth(CharSequence text)
    {
        return MathUtil.round(this.scale * this.layout.measureWidth(text));
    }

    @Override
    public final int measureSpan(CharSequence text)
    {
        return MathUtil.round(this.scale * this.layout.measureSpan(text));
    }

    @Override
    public final int getLineHeight()
    {
        return MathUtil.round(this.scale * this.layout.getLineHeight());
    }

    @Override
    public final void measureInto(Extent extent, int availableSpace, CharSequence text,
        int start, int end, JustifyMode justifyMode, JustifyMode altMode)
    {
        // start and end are divided by scale like other inputs, while availableSpace goes through
        // unchanged. The extent written by the inner layout is then scaled back up in place.
        this.layout.measureInto(extent, availableSpace, text,
            MathUtil.round(start / this.scale),
            MathUtil.round(end / this.scale),
            justifyMode, altMode);

        extent.start = MathUtil.round(extent.start * this.scale);
        extent.end   = MathUtil.round(extent.end   * this.scale);
    }

    @Override
    public final int indexAt(int viewWidth, int available, CharSequence text, int originX, int originY, JustifyMode justifyMode, JustifyMode altMode)
    {
        // Inputs are floored rather than rounded, so originX 5 at scale 2 becomes 2. The result is
        // an index and is returned as is.
        return this.layout.indexAt(
            MathUtil.floor(viewWidth / this.scale),
            MathUtil.floor(available / this.scale),
            text,
            MathUtil.floor(originX / this.scale),
            MathUtil.floor(originY / this.scale),
            justifyMode, altMode);
    }

    @Override
    public final int offsetAt(int charIndex, CharSequence text)
    {
        // charIndex is floored after dividing by scale, and the resulting offset is scaled back
        // up; offsetOf below does the same.
        return MathUtil.round(this.scale * this.layout.offsetAt(
            MathUtil.floor(charIndex / this.scale), text));
    }

    @Override
    public final int offsetOf(int charIndex, CharSequence text)
    {
        return MathUtil.round(this.scale * this.layout.offsetOf(
            MathUtil.floor(charIndex / this.scale), text));
    }

    @Override
    public final void drawRun(Canvas2 canvas, CharSequence text,
        int colour, int x0, int y0, int width, int height,
        JustifyMode startMode, JustifyMode endMode)
    {
        // Coordinates are divided by scale while the canvas scale is pushed, so at scale 2 an x0
        // of 100 is passed as 50. If the inner draw throws, popScale is not reached, since there
        // is no finally.
        canvas.pushScale(this.scale);
        this.layout.drawRun(canvas, text, colour,
            MathUtil.round(x0 / this.scale),
            MathUtil.round(y0 / this.scale),
            MathUtil.round(width / this.scale),
            MathUtil.round(height / this.scale),
            startMode, endMode);
        canvas.popScale();
    }

    @Override
    public final void drawString(Canvas2 canvas, String text,
        int colour, int originX, int originY, int viewWidth, int viewHeight)
    {
        canvas.pushScale(this.scale);
        this.layout.drawString(canvas, text, colour,
            MathUtil.round(originX / this.scale),
            MathUtil.round(originY / this.scale),
            MathUtil.round(viewWidth / this.scale),
            MathUtil.round(viewHeight / this.scale));
        canvas.popScale();
    }

    @Override
    public final void drawText(Canvas2 canvas, String text, PaintStyle params, int originX, int originY, int viewWidth, int viewHeight)
    {
        canvas.pushScale(this.scale);
        this.layout.drawText(canvas, text, params,
            MathUtil.round(originX / this.scale),
            MathUtil.round(originY / this.scale),
            MathUtil.round(viewWidth / this.scale),
            MathUtil.round(viewHeight / this.scale));
        canvas.popScale();
    }

    @Override
    public final void drawLine(Canvas2 canvas, CharSequence text, int x0, int y0,
        int width, int height, JustifyMode mode) {
        canvas.pushScale(this.scale);
        this.layout.drawLine(canvas, text,
            MathUtil.round(x0 / this.scale),
            MathUtil.round(y0 / this.scale),
            MathUtil.round(width / this.scale),
            MathUtil.round(height / this.scale), mode);
        canvas.popScale();
    }

    @Override
    public final void drawSequence(Canvas2 canvas, CharSequence text, PaintStyle params,
                     int originX, int originY, int viewWidth, int viewHeight, JustifyMode justifyMode, JustifyMode mapping)
    {
        canvas.pushScale(this.scale);
        this.layout.drawSequence(canvas, text, params,
            MathUtil.round(originX / this.scale),
            MathUtil.round(originY / this.scale),
            MathUtil.round(viewWidth / this.scale),
            MathUtil.round(viewHeight / this.scale), justifyMode, mapping);
        canvas.popScale();
    }

    public static ScaledTextLayout create(TextLayout layout, float scale)
    {
        final ScaledTextLayout result = new ScaledTextLayout(layout);
        result.scale = scale;
        return result;
    }

    public static ScaledTextLayout createForWidth(TextLayout layout, float requiredWidth)
    {
        // The factor is chosen so the result's getScale equals requiredWidth: requiredWidth 3 over
        // an inner scale of 1.5 gives 2, and 1.5 times 2 is 3.
        return create(layout, requiredWidth / layout.getScale());
    }
}
