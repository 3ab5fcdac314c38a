package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.StackGroup;
import app.tree3.Leaf;
import app.widget2.Widget;

/**
 * Handler for StackGroup widgets, registered as a Leaf. It has no state, draws nothing and reports
 * zero sizes.
 */
public final class StackGroupHandler<T extends StackGroup> implements Leaf {

    public static final IdentityKey TYPE;

    @Override
    public final void setEnabledState(Widget value) {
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
        // This instance is created and dropped while TYPE is still null.
        new StackGroupHandler.TypeProvider();
        TYPE = new IdentityKey();
    }

    /**
     * Relies on the static block above having set TYPE first.
     */
    public static final StackGroupHandler<StackGroup> INSTANCE = new StackGroupHandler<StackGroup>();

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return StackGroupHandler.TYPE;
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

    public StackGroupHandler(StyleParser styleParser) {
        // A mismatched factory under TYPE makes this cast throw. The value is discarded.
        StackGroupHandler.TypeProvider provider = (StackGroupHandler.TypeProvider)styleParser.lookupEntry(StackGroupHandler.TYPE);
    }

    public StackGroupHandler() {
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
