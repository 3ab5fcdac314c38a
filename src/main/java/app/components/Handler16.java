/*
 * Stateless handler for MinSizeBox widgets. bind checks the type and keeps nothing, both paint
 * methods are empty, and every size query returns 0 whatever extra is given. The class holds one
 * IdentityKey, returned through TypeProvider, and a shared INSTANCE built with the no-arg
 * constructor.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.MinSizeBox;
import app.tree3.Pocket;
import app.widget2.Widget;

public final class Handler16<T extends MinSizeBox> implements Pocket {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        MinSizeBox view = (MinSizeBox) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        new Handler16.TypeProvider();
        // Class initialization runs this once, so the key stays the same object for this class.
        TYPE = new IdentityKey();
    }

    /**
     * Declared after the static block, so TYPE is set before construction.
     */
    public static final Handler16<MinSizeBox> INSTANCE = new Handler16<MinSizeBox>();

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return Handler16.TYPE;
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

    public Handler16(StyleParser styleParser) {
        // An entry under TYPE of another class throws ClassCastException; a null entry passes the
        // cast.
        Handler16.TypeProvider provider = (Handler16.TypeProvider)styleParser.lookupEntry(Handler16.TYPE);
    }

    public Handler16() {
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
