/*
 * Handles ViewPane widgets while keeping no state. bind only casts, both paint methods leave the
 * canvas untouched, and preferred and minimum sizes are 0 for any extra. TypeProvider returns the
 * class's one IdentityKey, and INSTANCE is a shared handler built by the no-arg constructor.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.ViewPane;
import app.tree3.Stack;
import app.widget2.Widget;

public final class Handler5<T extends ViewPane> implements Stack {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        ViewPane view = (ViewPane) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        new Handler5.TypeProvider();
        // Runs once per class load, making this key distinct from every other handler's key.
        TYPE = new IdentityKey();
    }

    /**
     * Declared after the static block, so TYPE is assigned before this instance is made.
     */
    public static final Handler5<ViewPane> INSTANCE = new Handler5<ViewPane>();

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return Handler5.TYPE;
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

    public Handler5(StyleParser styleParser) {
        // Throws ClassCastException if the entry under TYPE is another class's provider; null
        // passes.
        Handler5.TypeProvider provider = (Handler5.TypeProvider)styleParser.lookupEntry(Handler5.TYPE);
    }

    public Handler5() {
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
