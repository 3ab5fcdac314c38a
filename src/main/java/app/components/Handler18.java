package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.InsetBox;
import app.tree3.Catalog;
import app.widget2.Widget;

/**
 * Handler for InsetBox widgets. It keeps no state, draws nothing and every size is 0.
 */
public final class Handler18<T extends InsetBox> implements Catalog {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        InsetBox view = (InsetBox) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        // This provider is dropped. It is created before TYPE is set.
        new Handler18.TypeProvider();
        TYPE = new IdentityKey();
    }

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return Handler18.TYPE;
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

    public Handler18(StyleParser styleParser) {
        // Throws ClassCastException if another factory is registered under TYPE. The result is not
        // stored.
        Handler18.TypeProvider provider = (Handler18.TypeProvider)styleParser.lookupEntry(Handler18.TYPE);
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
