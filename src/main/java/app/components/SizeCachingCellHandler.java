/*
 * Handles SizeCachingCell widgets without keeping them. bind only casts, both paint methods are
 * empty, and preferred and minimum sizes are 0 regardless of extra. The class has one IdentityKey,
 * handed back by TypeProvider, and is built only through the StyleParser constructor.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.SizeCachingCell;
import app.tree3.Grid;
import app.widget2.Widget;

public final class SizeCachingCellHandler<T extends SizeCachingCell> implements Grid {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        SizeCachingCell view = (SizeCachingCell) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        new SizeCachingCellHandler.TypeProvider();
        // Class initialization assigns this once, giving the class a key object distinct from
        // other handlers'.
        TYPE = new IdentityKey();
    }

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return SizeCachingCellHandler.TYPE;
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

    public SizeCachingCellHandler(StyleParser styleParser) {
        // Throws ClassCastException if another class's provider is stored under TYPE; a null entry
        // passes.
        SizeCachingCellHandler.TypeProvider provider = (SizeCachingCellHandler.TypeProvider)styleParser.lookupEntry(SizeCachingCellHandler.TYPE);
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
