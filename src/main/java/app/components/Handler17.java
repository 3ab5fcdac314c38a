/*
 * Handles PaddedBox widgets with no stored state. bind only casts, painting does nothing, and
 * preferred and minimum sizes are always 0, with extra ignored. TypeProvider returns this class's
 * own IdentityKey, and INSTANCE is a shared handler from the no-arg constructor.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.PaddedBox;
import app.tree3.Ledger;
import app.widget2.Widget;

public final class Handler17<T extends PaddedBox> implements Ledger {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        PaddedBox view = (PaddedBox) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        new Handler17.TypeProvider();
        // Assigned once at class load, so this key object is distinct from other handlers' keys.
        TYPE = new IdentityKey();
    }

    /**
     * Built after the static block, so TYPE is already assigned.
     */
    public static final Handler17<PaddedBox> INSTANCE = new Handler17<PaddedBox>();

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return Handler17.TYPE;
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

    public Handler17(StyleParser styleParser) {
        // Throws ClassCastException if another class's provider sits under TYPE; a null entry
        // passes.
        Handler17.TypeProvider provider = (Handler17.TypeProvider)styleParser.lookupEntry(Handler17.TYPE);
    }

    public Handler17() {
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
