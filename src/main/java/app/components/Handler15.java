/*
 * Handles SizeLimitedBox widgets without state. bind only casts the widget, nothing is drawn, and
 * preferred and minimum sizes are all 0, so a call such as getMinWidth(25) still yields 0.
 * TypeProvider returns the class's own IdentityKey, and INSTANCE is shared.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.SizeLimitedBox;
import app.tree3.Bucket;
import app.widget2.Widget;

public final class Handler15<T extends SizeLimitedBox> implements Bucket {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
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
        new Handler15.TypeProvider();
        // Assigned once per class load, so getType always hands back this one key object.
        TYPE = new IdentityKey();
    }

    /**
     * Follows the static block, so TYPE exists when this instance is constructed.
     */
    public static final Handler15<SizeLimitedBox> INSTANCE = new Handler15<SizeLimitedBox>();

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return Handler15.TYPE;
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

    public Handler15(StyleParser styleParser) {
        // A null parser throws NullPointerException; another class's provider under TYPE throws
        // ClassCastException.
        Handler15.TypeProvider provider = (Handler15.TypeProvider)styleParser.lookupEntry(Handler15.TYPE);
    }

    public Handler15() {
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
