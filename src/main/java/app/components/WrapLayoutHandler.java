/*
 * Handles WrapLayout widgets without keeping state. bind only casts, painting does nothing, and
 * preferred and minimum sizes are 0 for any extra. Unlike the generic handlers, this class takes
 * no type parameter. TypeProvider returns its one IdentityKey, and INSTANCE is a shared handler
 * from the no-arg constructor.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.WrapLayout;
import app.tree3.Root;
import app.widget2.Widget;

public final class WrapLayoutHandler implements Root {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        WrapLayout view = (WrapLayout) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        new WrapLayoutHandler.TypeProvider();
        // Class initialization runs this once, so getType returns the same key object each call.
        TYPE = new IdentityKey();
    }

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return WrapLayoutHandler.TYPE;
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

    public WrapLayoutHandler(StyleParser styleParser) {
        // A null parser throws NullPointerException; another class's provider under TYPE throws
        // ClassCastException.
        WrapLayoutHandler.TypeProvider provider = (WrapLayoutHandler.TypeProvider)styleParser.lookupEntry(WrapLayoutHandler.TYPE);
    }

    public WrapLayoutHandler() {
    }

    @Override
    public final int getMinWidth(int extra) {
        return 0;
    }

    @Override
    public final int getMinHeight(int extra) {
        return 0;
    }

    /**
     * Declared last, after the static block, so TYPE is assigned before this instance is built.
     */
    public static final WrapLayoutHandler INSTANCE = new WrapLayoutHandler();
}
