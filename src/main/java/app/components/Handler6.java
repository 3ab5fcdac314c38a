package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.SimplePane;
import app.tree3.Queue;
import app.widget2.Widget;

/**
 * Handler for SimplePane widgets and popup menu groups. It keeps no state, paints nothing and reports zero sizes.
 */
public final class Handler6<T extends SimplePane> implements Queue {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept. Panes and popup menu groups wrap their content alike.
        app.widget2.ContentWrapper view = (app.widget2.ContentWrapper) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        // This instance is dropped. TYPE is assigned only on the next line.
        new Handler6.TypeProvider();
        TYPE = new IdentityKey();
    }

    /**
     * Placed after the static block, so TYPE is already set when the shared handler is built.
     */
    public static final Handler6<SimplePane> INSTANCE = new Handler6<SimplePane>();

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return Handler6.TYPE;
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

    public Handler6(StyleParser styleParser) {
        // The cast throws ClassCastException for a mismatched entry. The result is unused.
        Handler6.TypeProvider provider = (Handler6.TypeProvider)styleParser.lookupEntry(Handler6.TYPE);
    }

    public Handler6() {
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
