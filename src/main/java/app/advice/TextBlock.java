/*
 * Draws a text and an icon side by side, centred as one group over a frame drawable stretched to
 * the full widget box. The size queries add padding to the icon and, when the widget has text, add
 * the margin and a text extent from the TextLayout as well. paint caches the measured text width
 * and measures again only when the text reference or the widget width changes. The constructor
 * reads its settings from the TextBlockSpec stored under typeKey, and bind must run before any
 * query, since all of them read the model.
 */
package app.advice;

import app.bidi.Direction;
import app.control.TrackSink;
import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.geometry.Gap;
import app.geometry.Insets;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.log2.Log2;
import app.menu3.PlainText;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.math.MathUtil;
import app.widget2.Widget;

/**
 * A text element with an icon, drawn on top of a frame drawable.
 *
 * For left-to-right text the icon is placed left of the text, otherwise right of it.
 */
public final class TextBlock<T extends PlainText> implements TrackSink {
    public static final IdentityKey typeKey = new IdentityKey();

    public PlainText model;

    public final Insets padding;

    public final JustifyMode justifyX;
    public final JustifyMode justifyY;
    public final TextLayout paint;
    public final int gravity;

    /**
     * The start values -1 and a null lastText make the first paint with text measure it; after
     * that textWidth holds the last measured width.
     */
    public int lastWidth = -1;
    public int textWidth;

    public final Gap margin;

    public final RenderSurface contentView;
    public final RenderSurface frameView;
    public CharSequence lastText = null;

    @Override
    public void bind(Widget widget) {
        this.model = (PlainText) widget;
    }

    public TextBlock(StyleParser context) {
        // Expects a TextBlockSpec under typeKey; any other type fails the cast.
        TextBlockSpec spec = (TextBlockSpec) context.lookupEntry(typeKey);

        this.padding = spec.padding;
        this.margin = spec.margin;

        this.paint = spec.paint;
        this.gravity = spec.gravity;

        this.justifyX = spec.justifyX;
        this.justifyY = spec.justifyY;

        this.contentView = spec.contentView;
        this.frameView = spec.frameView;
    }

    /**
     * Sums the padding, the scaled icon width, the margin and the text extent from offsetOf;
     * without text only the padding and the scaled icon count.
     */
    @Override public int getMinWidth(int width) {
        if (model.text != null) {
            return padding.left + contentView.scaleX(width) + margin.size
                + paint.offsetOf(width, model.text) + padding.right;
        }

        return padding.left + contentView.scaleX(width) + padding.right;
    }

    @Override
    public int getPreferredWidth() {
        if (model.text != null) {
            return padding.left + contentView.getWidth() + margin.size
                + paint.measureSpan(model.text) + padding.right;
        }

        return padding.left + contentView.getWidth() + padding.right;
    }

    @Override
    public int getPreferredHeight() {
        if (model.text != null) {
            // Takes the larger of paint.measureWidth and the icon height and adds vertical
            // padding; 20 and 24 with padding 2 and 2 give 28.
            int max = MathUtil.max(paint.measureWidth(model.text), contentView.getHeight());

            return padding.top + max + padding.bottom;
        }

        return padding.top + contentView.getHeight() + padding.bottom;
    }

    @Override
    public int getMinHeight(int height) {
        if (model.text != null) {
            // Passes offsetAt the offered size less the margin and the icon width, then keeps the
            // larger of that result and the scaled icon height.
            int max = MathUtil.max(paint.offsetAt(height - margin.size - contentView.getWidth(), model.text), contentView.scaleY(height));

            return padding.top + max + padding.bottom;
        }

        return padding.top + contentView.scaleY(height) + padding.bottom;
    }

    @Override
    public void paint(Canvas renderer) {
        int width = model.width;
        int height = model.height;

        int textY = 0;
        int textHeight = height;

        // The icon is centred vertically in the whole widget height, independent of the text.
        int contentY = (height - contentView.getHeight()) / 2;

        // The frame is drawn first, across the full box, so the icon and the text appear above it.
        frameView.drawRegion(renderer, 0, 0, width, height, renderer.getTime());

        if (model.text != null) {
            // Compared by reference, so a new CharSequence with the same content still causes a
            // new measurement.
            if (lastText != model.text || lastWidth != width) {
                lastText = model.text;
                lastWidth = width;

                textWidth = paint.measureSpan(lastText);
            }

            // Centres icon, margin and text as one group: width 200, icon 16, margin 4 and text
            // 100 give contentX 40.
            int contentX;

            // only the justify mode with ordinal 9 is handled; all others are centred too, but logged
            if (justifyX.ordinal() != 9) {
                contentX = (width - (contentView.getWidth() + margin.size + textWidth))/2;
                Log2.error("Justify not implemented: " + justifyX);
            } else {
                contentX = (width - (contentView.getWidth() + margin.size + textWidth))/2;
            }

            // In the L2R case of that example the icon is at 40 and the text at 60; otherwise the
            // text starts at 40 and the icon at 144.
            Direction dir = Direction.detect(lastText,null);
            if (dir == Direction.L2R) {
                paint.drawRun(renderer,
                    model.text,
                    gravity,
                    contentX + contentView.getWidth() + margin.size, textY, textWidth, textHeight, justifyX, justifyY);
                contentView.drawAtTime(renderer, contentX, contentY, renderer.getTime());
            } else {
                paint.drawRun(renderer,
                    model.text,
                    gravity,
                    contentX, textY, textWidth, textHeight, justifyX, justifyY);

                contentView.drawAtTime(renderer, contentX + textWidth + margin.size, contentY, renderer.getTime());
            }
        } else {
            // Without text the icon alone is centred horizontally.
            contentView.drawAtTime(renderer, (width - contentView.getWidth()) / 2, contentY, renderer.getTime());
        }
    }

    @Override
    public boolean contains(int mouseX, int mouseY) {
        return false;
    }

    @Override
    public void paintBackground(Canvas renderer) {
    }

    public static final class TextBlockSpec implements TypedFactory {

        public final Insets padding;
        public final Gap margin;

        public final int gravity;
        public final JustifyMode justifyX;
        public final JustifyMode justifyY;
        public final TextLayout paint;
        public final RenderSurface frameView;
        public final RenderSurface contentView;

        /**
         * The over argument becomes margin.
         */
        public TextBlockSpec(Insets padding, Gap over,
            TextLayout paint, int gravity, JustifyMode justifyX, JustifyMode justifyY,
            RenderSurface contentView, RenderSurface frameView) {
            this.padding = padding;
            this.margin = over;

            this.paint = paint;
            this.gravity = gravity;
            this.justifyX = justifyX;
            this.justifyY = justifyY;
            this.contentView = contentView;
            this.frameView = frameView;
        }

        @Override
        public IdentityKey getType() {
            return typeKey;
        }
    }
}
