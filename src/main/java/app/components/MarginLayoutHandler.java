/*
 * Stateless handler for MarginLayout widgets. bind only casts, painting draws nothing, and every
 * size is 0 for any extra. The class owns one IdentityKey, returned by TypeProvider. With no
 * shared instance or no-arg constructor, a handler comes only from a StyleParser.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.MarginLayout;
import app.tree3.Path;
import app.widget2.Widget;

public final class MarginLayoutHandler<T extends MarginLayout> implements Path {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        MarginLayout view = (MarginLayout) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        new MarginLayoutHandler.TypeProvider();
        // Set once per class load, so getType returns the same key object every time.
        TYPE = new IdentityKey();
    }

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return MarginLayoutHandler.TYPE;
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

    public MarginLayoutHandler(StyleParser styleParser) {
        // A null parser throws NullPointerException; a provider of another class under TYPE throws
        // ClassCastException.
        MarginLayoutHandler.TypeProvider provider = (MarginLayoutHandler.TypeProvider)styleParser.lookupEntry(MarginLayoutHandler.TYPE);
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
