/*
 * Handles StackGroup widgets without state. bind only checks the type, both paint methods do
 * nothing, and preferred and minimum sizes are always 0 whatever extra is passed. TypeProvider
 * returns the class's own IdentityKey, and INSTANCE is a shared handler built with the no-arg
 * constructor.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.StackGroup;
import app.tree3.Leaf;
import app.widget2.Widget;

public final class Handler8<T extends StackGroup> implements Leaf {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        StackGroup view = (StackGroup) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        new Handler8.TypeProvider();
        // Class initialization runs this once, so the key is distinct from other handlers' keys.
        TYPE = new IdentityKey();
    }

    /**
     * Declared after the static block, so TYPE is set first.
     */
    public static final Handler8<StackGroup> INSTANCE = new Handler8<StackGroup>();

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return Handler8.TYPE;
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

    public Handler8(StyleParser styleParser) {
        // Another class's provider under TYPE throws ClassCastException; a null entry passes the
        // cast.
        Handler8.TypeProvider provider = (Handler8.TypeProvider)styleParser.lookupEntry(Handler8.TYPE);
    }

    public Handler8() {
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
