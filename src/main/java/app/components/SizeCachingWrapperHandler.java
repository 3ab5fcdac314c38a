/*
 * Stateless handler for SizeCachingWrapper widgets. bind only casts, nothing is painted, every
 * size query returns 0, and contains reports no point as inside. The class has its own
 * IdentityKey, returned by TypeProvider, and it is built only from a StyleParser.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.SizeCachingWrapper;
import app.tree3.Lattice;
import app.widget2.Widget;

public final class SizeCachingWrapperHandler<T extends SizeCachingWrapper> implements Lattice {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        SizeCachingWrapper view = (SizeCachingWrapper) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        new SizeCachingWrapperHandler.TypeProvider();
        // Assigned once at class load, so getType returns the same key object each call.
        TYPE = new IdentityKey();
    }

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return SizeCachingWrapperHandler.TYPE;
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

    public SizeCachingWrapperHandler(StyleParser styleParser) {
        // A null parser throws NullPointerException; another class's provider under TYPE throws
        // ClassCastException.
        SizeCachingWrapperHandler.TypeProvider provider = (SizeCachingWrapperHandler.TypeProvider)styleParser.lookupEntry(SizeCachingWrapperHandler.TYPE);
    }

    @Override
    public final int getMinWidth(int extra) {
        return 0;
    }

    @Override
    public final boolean contains(int x, int y) {
        // False for every point, so contains(0, 0) is false too.
        return false;
    }

    @Override
    public final int getMinHeight(int extra) {
        return 0;
    }
}
