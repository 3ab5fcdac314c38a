/*
 * Holds a fixed insets, size and painter taken from a Builder, and once bind has stored the owning
 * widget, paints the painter over that widget's full width and height. Layout queries answer from
 * the stored Insets and Bounds2 alone, so the element reports the same size whatever it is
 * offered. bind must run before paint, since paint reads content.
 */
package app.layout;

import app.graphics.Canvas;
import app.font.StyleParser;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.image.RenderSurface;
import app.model4.Positioned;
import app.scroll.AbstractInsetLayout;
import app.widget2.Widget;

public class BoxElement<T extends AbstractInsetLayout> implements Positioned {

    /**
     * Subclasses supply getType; the three shared values are copied into the element by the
     * BoxElement constructor.
     */
    public static abstract class Builder implements StyleParser.TypedFactory {
        public final Insets insets;
        public final Bounds2 size;
        public final RenderSurface painter;

        public Builder(Insets insets, Bounds2 size, RenderSurface painter) {
            this.insets = insets;
            this.size = size;
            this.painter = painter;
        }
    }

    public AbstractInsetLayout content;
    public final Insets insets;
    public final Bounds2 size;
    public final RenderSurface painter;

    public BoxElement(Builder builder) {
        this.insets = builder.insets;
        this.size = builder.size;
        this.painter = builder.painter;
    }

    @Override
    public final void bind(Widget owner) {
        // The cast throws ClassCastException when the owner is not an AbstractInsetLayout.
        this.content = (AbstractInsetLayout) owner;
    }

    @Override
    public final void paintBackground(Canvas canvas) {
        // nop
    }

    @Override
    public final void paint(Canvas canvas) {
        final int width = this.content.width;
        final int height = this.content.height;
        // Draws from the origin: a 120 by 40 owner gives one region at 0,0 sized 120 by 40.
        this.painter.drawRegion(canvas, 0, 0, width, height, canvas.getState());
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
