/*
 * Stateless handler for BoundedBox widgets. bind casts without storing, paint and paintBackground
 * leave the canvas as is, and all size queries answer 0, ignoring extra. TypeProvider returns this
 * class's own IdentityKey, and INSTANCE is a shared handler made by the no-arg constructor.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.BoundedBox;
import app.tree3.Ring;
import app.widget2.Widget;

public final class Handler14<T extends BoundedBox> implements Ring {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        BoundedBox view = (BoundedBox) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        new Handler14.TypeProvider();
        // Set once during class initialization; this key object is distinct from every other
        // handler's key.
        TYPE = new IdentityKey();
    }

    /**
     * Created after the static block, so TYPE is already assigned here.
     */
    public static final Handler14<BoundedBox> INSTANCE = new Handler14<BoundedBox>();

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return Handler14.TYPE;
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

    public Handler14(StyleParser styleParser) {
        // Throws ClassCastException if the entry under TYPE is not this class's provider; null
        // passes the cast.
        Handler14.TypeProvider provider = (Handler14.TypeProvider)styleParser.lookupEntry(Handler14.TYPE);
    }

    public Handler14() {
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
