/*
 * Stateless handler for AbsoluteGroup widgets. bind casts without storing the widget, nothing is
 * painted, and all size queries answer 0, so getMinHeight(40) returns 0. The class keeps one
 * IdentityKey, which TypeProvider returns, and a shared INSTANCE from the no-arg constructor.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.AbsoluteGroup;
import app.tree3.Branch;
import app.widget2.Widget;

public final class Handler7<T extends AbsoluteGroup> implements Branch {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        AbsoluteGroup view = (AbsoluteGroup) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        new Handler7.TypeProvider();
        // Assigned once during class initialization, so getType always returns this same object.
        TYPE = new IdentityKey();
    }

    /**
     * Follows the static block, so TYPE exists when this runs.
     */
    public static final Handler7<AbsoluteGroup> INSTANCE = new Handler7<AbsoluteGroup>();

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return Handler7.TYPE;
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

    public Handler7(StyleParser styleParser) {
        // A null parser throws NullPointerException; another class's provider under TYPE throws
        // ClassCastException.
        Handler7.TypeProvider provider = (Handler7.TypeProvider)styleParser.lookupEntry(Handler7.TYPE);
    }

    public Handler7() {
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
