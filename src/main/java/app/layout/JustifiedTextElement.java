/*
 * Paints a nine-piece frame around the owning widget and places its label, shortened to fit, on
 * the top edge, drawing the top edge around the label rather than under it. The constructor copies
 * every setting from a Builder; bind stores the owner, which paint reads for width, height and
 * label, so bind must come first. paint keeps the last label reference and width and shortens the
 * label again only when either changes, caching the result in text. Sizing queries return the
 * fixed insets and size.
 */
package app.layout;

import app.graphics.Canvas;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.image.RenderSurface;
import app.model4.DimensionedModel;
import app.scroll.LabeledInsetLayout;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.text2.TextUtils2;
import app.widget2.Widget;

public final class JustifiedTextElement<T extends LabeledInsetLayout> implements DimensionedModel {
    public static final StyleParser.IdentityKey typeKey = new StyleParser.IdentityKey();

    public LabeledInsetLayout content;
    /**
     * text is the shortened label last drawn; lastText and lastWidth are the inputs that produced
     * it.
     */
    public CharSequence text=null, lastText = null;
    /**
     * Starting at Integer.MIN_VALUE makes the first paint compute text even when the label is
     * null, unless the width is exactly that value.
     */
    public int lastWidth = Integer.MIN_VALUE;

    public final Insets insets;
    public final Bounds2 size;
    public final RenderSurface topLeft, topCenter, topRight;
    public final RenderSurface middleLeft, middleCenter, middleRight;
    public final RenderSurface bottomLeft, bottomCenter, bottomRight;
    public final TextLayout textPaint;
    public final int lineCount;
    public final JustifyMode justify;
    public final Insets padding;
    public final Gap gap;

    /**
     * Carries the settings for this element; getType reports typeKey, the key shared by every
     * instance of this class.
     */
    public static final class Builder implements StyleParser.TypedFactory {
        public final Insets insets;
        public final Bounds2 size;
        public final RenderSurface topLeft, topCenter, topRight;
        public final RenderSurface middleLeft, middleCenter, middleRight;
        public final RenderSurface bottomLeft, bottomCenter, bottomRight;
        public final TextLayout textPaint;
        public final int lineCount;
        public final JustifyMode justify;
        public final Insets padding;
        public final Gap gap;

        public Builder(
            Insets insets, Bounds2 size,
                RenderSurface topLeft, RenderSurface topCenter, RenderSurface topRight,
                RenderSurface middleLeft, RenderSurface middleCenter, RenderSurface middleRight,
                RenderSurface bottomLeft, RenderSurface bottomCenter, RenderSurface bottomRight,
            TextLayout textPaint, int lineCount,
                JustifyMode justify, Insets padding, Gap gap
        ) {
            this.insets = insets;
            this.size = size;
            this.topLeft = topLeft;
            this.topCenter = topCenter;
            this.topRight = topRight;
            this.middleLeft = middleLeft;
            this.middleCenter = middleCenter;
            this.middleRight = middleRight;
            this.bottomLeft = bottomLeft;
            this.bottomCenter = bottomCenter;
            this.bottomRight = bottomRight;

            this.textPaint = textPaint;
            this.lineCount = lineCount;
            this.justify = justify;
            this.padding = padding;
            this.gap = gap;
        }

        @Override
        public final StyleParser.IdentityKey getType() {
            return typeKey;
        }
    }

    public JustifiedTextElement(Builder builder) {
        this.insets = builder.insets;
        this.size = builder.size;
        this.topLeft = builder.topLeft;
        this.topCenter = builder.topCenter;
        this.topRight = builder.topRight;
        this.middleLeft = builder.middleLeft;
        this.middleCenter = builder.middleCenter;
        this.middleRight = builder.middleRight;
        this.bottomLeft = builder.bottomLeft;
        this.bottomCenter = builder.bottomCenter;
        this.bottomRight = builder.bottomRight;

        this.textPaint = builder.textPaint;
        this.lineCount = builder.lineCount;
        this.justify = builder.justify;
        this.padding = builder.padding;
        this.gap = builder.gap;
    }

    @Override
    public final void bind(Widget owner) {
        this.content = (LabeledInsetLayout) owner;
    }

    @Override
    public final void paintBackground(Canvas canvas) {
        // nop
    }

    @Override
    public final void paint(Canvas canvas) {
        final int width = this.content.width;
        final int height = this.content.height;
        final long state = canvas.getState();
        // corner sizes come from the top-left and bottom-right pieces
        final int leftWidth = this.topLeft.getWidth();
        final int topHeight = this.topLeft.getHeight();
        final int rightWidth = this.bottomRight.getWidth();
        final int bottomHeight = this.bottomRight.getHeight();
        // The middle band fills what the corners leave: width 200 with 8-pixel corners gives
        // midWidth 184 and midRight 192.
        final int midWidth = width - leftWidth - rightWidth;
        final int midRight = leftWidth + midWidth;
        final int midHeight = height - topHeight - bottomHeight;
        final int midBottom = topHeight + midHeight;
        // topCenter is left out of these eight calls; it is drawn once the label position is
        // known.
        this.topLeft.drawRegion(canvas, 0, 0, leftWidth, topHeight, state);
        this.topRight.drawRegion(canvas, midRight, 0, rightWidth, topHeight, state);
        this.middleLeft.drawRegion(canvas, 0, topHeight, leftWidth, midHeight, state);
        this.middleCenter.drawRegion(canvas, leftWidth, topHeight, midWidth, midHeight, state);
        this.middleRight.drawRegion(canvas, midRight, topHeight, rightWidth, midHeight, state);
        this.bottomLeft.drawRegion(canvas, 0, midBottom, leftWidth, bottomHeight, state);
        this.bottomCenter.drawRegion(canvas, leftWidth, midBottom, midWidth, bottomHeight, state);
        this.bottomRight.drawRegion(canvas, midRight, midBottom, rightWidth, bottomHeight, state);

        // the label is shortened again only when it or the width changed
        if (this.lastText!=this.content.label || this.lastWidth!=width) {
            this.lastText = this.content.label;
            this.lastWidth = width;
            // The space offered to the label is the width less the left and right padding: width
            // 300 with padding 6 and 6 leaves 288.
            this.text = TextUtils2.ellipsize(this.textPaint, this.content.label, width-this.padding.left-this.padding.right);
        }
        if (null != this.text) {
            // runWidth is the measured width of the shortened label and sets both its x position
            // and the top-edge segments.
            final int runWidth = this.textPaint.measureSpan(this.text);
            final int height2 = this.textPaint.getLineHeight();

            final int usedX;
            // Only ordinals 4, 5 and 9 place the label: 4 puts it gap past the left padding, 5
            // ends it gap before the right padding, 9 centres it between two gaps; any other mode
            // throws.
            switch (justify.ordinal()) {
                case 4: usedX = this.padding.left + this.gap.size; break;
                case 5: usedX = width - runWidth - this.padding.right - this.gap.size; break;
                // With gap 4, run 100 and width 300: (300 - (4 + 100 + 4)) / 2 + 4 = 100, using
                // integer division.
                case 9: usedX = (width - (this.gap.size + runWidth + this.gap.size)) / 2 + this.gap.size; break;
                default: throw new UncheckedException("Justify not implemented: " + justify);
            }

            // The label always starts at the top padding, whatever the mode.
            final int usedY = this.padding.top;
            // The last two arguments are fixed to JustifyMode.POPULAR regardless of justify.
            this.textPaint.drawRun(canvas, this.text, lineCount, usedX, usedY, runWidth, height2, JustifyMode.POPULAR, JustifyMode.POPULAR);

            // the top edge is drawn on both sides of the text
            this.topCenter.drawRegion(canvas, leftWidth, 0, usedX - leftWidth - this.gap.size, topHeight, state);
            // The right segment starts gap past the label's end and runs to midRight: run 100
            // gives start 204 and, with midRight 292, width 88.
            final int rightGap = usedX + runWidth + this.gap.size;
            this.topCenter.drawRegion(canvas, rightGap, 0, midRight - rightGap, topHeight, state);
        } else {
            // With no text the top edge is one segment across the full middle width.
            this.topCenter.drawRegion(canvas, leftWidth, 0, midWidth, topHeight, state);
        }
    }

    @Override
    public final int getLeftInset() {
        return this.insets.left;
    }

    @Override
    public final int getTopInset() {
        return this.insets.top;
    }

    @Override
    public final int getRightInset() {
        return this.insets.right;
    }

    @Override
    public final int getBottomInset() {
        return this.insets.bottom;
    }

    @Override
    public final int getMinWidth(int height) {
        return this.size.width;
    }

    @Override
    public final int getPreferredWidth() {
        return this.size.width;
    }

    @Override
    public final int getPreferredHeight() {
        return this.size.height;
    }

    @Override
    public final int getMinHeight(int width) {
        return this.size.height;
    }
}
