/*
 * Stateless handler for BufferedPane widgets. bind only casts the widget, neither paint method
 * draws, and every size query gives 0. The class has its own IdentityKey, returned by
 * TypeProvider, and instances come only from the StyleParser constructor.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.BufferedPane;
import app.tree3.Sequence;
import app.widget2.Widget;

public final class Handler4<T extends BufferedPane> implements Sequence {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        BufferedPane view = (BufferedPane) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        new Handler4.TypeProvider();
        // Class initialization assigns this once, so getType returns the same key object each
        // time.
        TYPE = new IdentityKey();
    }

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return Handler4.TYPE;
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

    public Handler4(StyleParser styleParser) {
        // A null parser throws NullPointerException; another class's provider under TYPE throws
        // ClassCastException.
        Handler4.TypeProvider provider = (Handler4.TypeProvider)styleParser.lookupEntry(Handler4.TYPE);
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
