/*
 * Handles LayerView widgets while holding no state. bind only casts the widget, both paint methods
 * do nothing, and the preferred and minimum sizes are 0 for any extra. The class keeps one
 * IdentityKey, which TypeProvider returns, and offers a shared INSTANCE from the no-arg
 * constructor.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.LayerView;
import app.tree3.Visitable;
import app.widget2.Widget;

public final class Handler1<T extends LayerView> implements Visitable {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        LayerView view = (LayerView) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        new Handler1.TypeProvider();
        // Class initialization assigns this once, so getType returns the same key object each
        // call.
        TYPE = new IdentityKey();
    }

    /**
     * Declared after the static block, so TYPE is set before this instance exists.
     */
    public static final Handler1<LayerView> INSTANCE = new Handler1<LayerView>();

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return Handler1.TYPE;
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

    public Handler1(StyleParser styleParser) {
        // Another class's provider under TYPE throws ClassCastException; a null entry passes.
        Handler1.TypeProvider provider = (Handler1.TypeProvider)styleParser.lookupEntry(Handler1.TYPE);
    }

    public Handler1() {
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
