/*
 * Stateless handler for ZoomPane widgets: bind only casts, nothing is painted, and every size is
 * 0. The class has its own IdentityKey, returned by TypeProvider. There is no shared instance or
 * no-arg constructor, so a handler can only be made from a StyleParser.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.ZoomPane;
import app.tree3.ParentNode;
import app.widget2.Widget;

public final class Handler0<T extends ZoomPane> implements ParentNode {
    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        ZoomPane view = (ZoomPane) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        new Handler0.TypeProvider();
        // Runs once per class load, giving this class a key object distinct from those of other
        // handlers.
        TYPE = new IdentityKey();
    }

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return Handler0.TYPE;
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

    public Handler0(StyleParser styleParser) {
        // A null entry passes the cast; another class's provider under TYPE throws
        // ClassCastException.
        Handler0.TypeProvider provider = (Handler0.TypeProvider)styleParser.lookupEntry(Handler0.TYPE);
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
