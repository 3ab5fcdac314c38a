/*
 * Handles FixedSizeLayout widgets with no state of its own. bind only casts the widget, paint and
 * paintBackground draw nothing, and the preferred and minimum sizes are all 0, whatever extra is
 * passed. A per-class IdentityKey is returned by TypeProvider.getType, and INSTANCE is a shared
 * handler built with the no-arg constructor.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.FixedSizeLayout;
import app.tree3.Chain;
import app.widget2.Widget;

public final class FixedSizeLayoutHandler<T extends FixedSizeLayout> implements Chain {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        FixedSizeLayout view = (FixedSizeLayout) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }
    
    static {
        new FixedSizeLayoutHandler.TypeProvider();
        // Assigned once during class initialization, so every getType call returns this same key
        // object.
        TYPE = new IdentityKey();
    }

    /**
     * Built after the static block, so TYPE already exists when this instance is made.
     */
    public static final FixedSizeLayoutHandler<FixedSizeLayout> INSTANCE = new FixedSizeLayoutHandler<FixedSizeLayout>();

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return FixedSizeLayoutHandler.TYPE;
        }
    }

    @Override
    public final int getPreferredWidth() {
        return 0;
    }

    @Override
    public final int getPreferredHeight() {
        return 0;
    }

    public FixedSizeLayoutHandler(StyleParser styleParser) {
        // A null parser throws NullPointerException; a provider of another class stored under TYPE
        // throws ClassCastException.
        FixedSizeLayoutHandler.TypeProvider provider = (FixedSizeLayoutHandler.TypeProvider)styleParser.lookupEntry(FixedSizeLayoutHandler.TYPE);
    }

    public FixedSizeLayoutHandler() {
    }

    @Override
    public final int getMinWidth(int extra) {
        return 0;
    }

    @Override
    public final int getMinHeight(int extra) {
        return 0;
    }
}
