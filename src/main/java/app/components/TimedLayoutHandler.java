/*
 * Handles TimedLayout widgets with no state of its own. bind only casts the widget, paint and
 * paintBackground draw nothing, and preferred and minimum sizes are all 0 for any extra.
 * TypeProvider returns the class's one IdentityKey, and INSTANCE is a shared handler built with
 * the no-arg constructor.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.TimedLayout;
import app.tree3.Edge;
import app.widget2.Widget;

public final class TimedLayoutHandler<T extends TimedLayout> implements Edge {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        TimedLayout view = (TimedLayout) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        new TimedLayoutHandler.TypeProvider();
        // Class initialization runs this once, so every getType call yields this same key object.
        TYPE = new IdentityKey();
    }

    /**
     * Declared after the static block, so TYPE is already assigned here.
     */
    public static final TimedLayoutHandler<TimedLayout> INSTANCE = new TimedLayoutHandler<TimedLayout>();

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return TimedLayoutHandler.TYPE;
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

    public TimedLayoutHandler(StyleParser styleParser) {
        // A null parser throws NullPointerException; another class's provider under TYPE throws
        // ClassCastException, while a null entry passes the cast.
        TimedLayoutHandler.TypeProvider provider = (TimedLayoutHandler.TypeProvider)styleParser.lookupEntry(TimedLayoutHandler.TYPE);
    }

    public TimedLayoutHandler() {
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
