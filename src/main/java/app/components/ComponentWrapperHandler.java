/*
 * Paints and sizes a ComponentWrapper through the RenderSurface in its model field. bind stores
 * the widget in context and must come first. paint draws the surface over the widget's width and
 * height at the canvas time, and the size queries ask the same surface. With a null model, paint
 * draws nothing and every size is 0. contains reports no point as inside, and TypeProvider returns
 * the class's own key.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.layout2.ComponentWrapper;
import app.tree3.Layer;
import app.widget2.Widget;

public final class ComponentWrapperHandler<T extends ComponentWrapper> implements Layer {

    /**
     * Set by bind. Paint and every size query dereference it, so they throw
     * NullPointerException if called before a widget is bound.
     */
    public ComponentWrapper context;

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // A widget that is not a ComponentWrapper throws ClassCastException here, and binding null
        // stores null.
        this.context = (ComponentWrapper) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {
        // The field is read once, so model, width and height all come from the same bound widget.
        ComponentWrapper context = this.context;
        RenderSurface renderSurface = context.model;
        // The region always starts at 0,0 and spans the widget's current size; the canvas time is
        // passed along with it.
        if (renderSurface != null)
            renderSurface.drawRegion(canvas, 0, 0, context.width, context.height, canvas.getTime());
    }

    static {
        TYPE = new IdentityKey();
    }

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return ComponentWrapperHandler.TYPE;
        }
    }

    @Override
    public final int getPreferredWidth() {
        RenderSurface surface = this.context.model;
        if (surface == null)
            return 0;
        return surface.getWidth();
    }

    @Override
    public final int getPreferredHeight() {
        RenderSurface surface = this.context.model;
        if (surface == null)
            return 0;
        return surface.getHeight();
    }

    public ComponentWrapperHandler(StyleParser styleParser) {
        // An entry under TYPE that belongs to another class throws ClassCastException; a null
        // entry passes.
        ComponentWrapperHandler.TypeProvider provider = (ComponentWrapperHandler.TypeProvider)styleParser.lookupEntry(ComponentWrapperHandler.TYPE);
    }
    @Override
    public final boolean contains(int x, int y) {
        return false;
    }

    @Override
    public final int getMinWidth(int extra) {
        RenderSurface surface = this.context.model;
        if (surface == null)
            return 0;
        // extra goes straight to the surface's scaleX. With no model the result is 0 for any
        // extra, so getMinWidth(10) returns 0.
        return surface.scaleX(extra);
    }

    @Override
    public final int getMinHeight(int extra) {
        RenderSurface surface = this.context.model;
        if (surface == null)
            return 0;
        return surface.scaleY(extra);
    }
}
