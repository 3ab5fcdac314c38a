/*
 * Handles AlignedCell widgets without keeping any state. bind only casts the widget, both paint
 * methods leave the canvas untouched, and every size query returns 0. The class owns one
 * IdentityKey, which its TypeProvider returns, and exposes a shared INSTANCE built with the no-arg
 * constructor.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.AlignedCell;
import app.tree3.Mesh;
import app.widget2.Widget;

public final class AlignedCellHandler<T extends AlignedCell> implements Mesh {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        AlignedCell view = (AlignedCell) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        new AlignedCellHandler.TypeProvider();
        // Class initialization runs this once, so the key is a distinct object for this class and
        // getType returns that same object on each call.
        TYPE = new IdentityKey();
    }

    /**
     * Declared after the static block, so TYPE is already assigned when this shared instance is
     * built.
     */
    public static final AlignedCellHandler<AlignedCell> INSTANCE = new AlignedCellHandler<AlignedCell>();

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return AlignedCellHandler.TYPE;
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

    public AlignedCellHandler(StyleParser styleParser) {
        // Throws ClassCastException if the parser holds another class's provider under TYPE; a
        // null entry passes the cast.
        AlignedCellHandler.TypeProvider provider = (AlignedCellHandler.TypeProvider)styleParser.lookupEntry(AlignedCellHandler.TYPE);
    }

    public AlignedCellHandler() {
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
