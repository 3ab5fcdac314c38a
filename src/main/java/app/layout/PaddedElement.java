/*
 * Paints one RenderSurface over the whole area of the InsetLayout it is bound to and reports fixed
 * insets and size taken from a Builder. The builder carries this class's typeKey through getType,
 * and the constructor copies its three values. bind must run before paint, because paint reads the
 * owner's width and height from content.
 */
package app.layout;

import app.graphics.Canvas;
import app.font.StyleParser;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.image.RenderSurface;
import app.model4.Dimensioned;
import app.scroll.InsetLayout;
import app.widget2.Widget;

public final class PaddedElement<T extends InsetLayout> implements Dimensioned {

    public static final StyleParser.IdentityKey typeKey = new StyleParser.IdentityKey();
    public InsetLayout content;
    public final Insets insets;
    public final Bounds2 size;
    public final RenderSurface painter;

    /**
     * Immutable bundle of the values the element copies; getType tags it with the class-wide
     * typeKey.
     */
    public static final class Builder implements StyleParser.TypedFactory {
        public final Insets insets;
        public final Bounds2 size;
        public final RenderSurface painter;

        public Builder(Insets insets, Bounds2 size, RenderSurface painter) {
            this.insets = insets;
            this.size = size;
            this.painter = painter;
        }

        @Override
        public final StyleParser.IdentityKey getType() {
            return typeKey;
        }
    }

    public PaddedElement(Builder builder) {
        this.insets = builder.insets;
        this.size = builder.size;
        this.painter = builder.painter;
    }

    @Override
    public final void bind(Widget owner) {
        // Throws ClassCastException when the owner is not an InsetLayout.
        this.content = (InsetLayout) owner;
    }

    @Override
    public final void paint(Canvas canvas) {
        final int width = this.content.width;
        final int height = this.content.height;
        // The canvas state is read once and passed to drawRegion unchanged.
        final long state = canvas.getState();
        this.painter.drawRegion(canvas, 0, 0, width, height, state);
    }

    @Override
    public final void paintBackground(Canvas canvas) {
        // nop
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
