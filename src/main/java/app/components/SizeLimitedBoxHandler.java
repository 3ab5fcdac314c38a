package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.SizeLimitedBox;
import app.tree3.Bucket;
import app.widget2.Widget;

/**
 * Handler for SizeLimitedBox. No limits are applied: all sizes are 0 and painting is empty.
 */
public final class SizeLimitedBoxHandler<T extends SizeLimitedBox> implements Bucket {

    public static final IdentityKey TYPE;

    @Override
    public final void setEnabledState(Widget value) {
        // Type check only; the widget is not kept.
        SizeLimitedBox view = (SizeLimitedBox) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        // This instance is discarded before TYPE is assigned.
        new SizeLimitedBoxHandler.TypeProvider();
        TYPE = new IdentityKey();
    }

    /**
     * Relies on textual order: the static block above has already set TYPE.
     */
    public static final SizeLimitedBoxHandler<SizeLimitedBox> INSTANCE = new SizeLimitedBoxHandler<SizeLimitedBox>();

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return SizeLimitedBoxHandler.TYPE;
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

    public SizeLimitedBoxHandler(StyleParser styleParser) {
        // The cast throws ClassCastException for a mismatched entry. The provider is not kept.
        SizeLimitedBoxHandler.TypeProvider provider = (SizeLimitedBoxHandler.TypeProvider)styleParser.lookupEntry(SizeLimitedBoxHandler.TYPE);
    }

    public SizeLimitedBoxHandler() {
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
