package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.MinSizeBox;
import app.tree3.Pocket;
import app.widget2.Widget;

/**
 * Handler for MinSizeBox. Minimum sizes are 0 whatever the extra argument, and nothing is drawn.
 */
public final class MinSizeBoxHandler<T extends MinSizeBox> implements Pocket {

    public static final IdentityKey TYPE;

    @Override
    public final void setEnabledState(Widget value) {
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
        // This provider is created and dropped while TYPE is still null.
        new MinSizeBoxHandler.TypeProvider();
        TYPE = new IdentityKey();
    }

    /**
     * Follows the static block, so TYPE is already assigned when this instance is built.
     */
    public static final MinSizeBoxHandler<MinSizeBox> INSTANCE = new MinSizeBoxHandler<MinSizeBox>();

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return MinSizeBoxHandler.TYPE;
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

    public MinSizeBoxHandler(StyleParser styleParser) {
        // Throws ClassCastException if TYPE maps to another factory. The result is unused.
        MinSizeBoxHandler.TypeProvider provider = (MinSizeBoxHandler.TypeProvider)styleParser.lookupEntry(MinSizeBoxHandler.TYPE);
    }

    public MinSizeBoxHandler() {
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
