/*
 * Stateless handler for WeightedLinearLayout widgets. bind only checks the type, both paint
 * methods leave the canvas untouched, and every size query answers 0, so getMinWidth(100) still
 * returns 0. The class owns one IdentityKey, returned by TypeProvider, and a shared INSTANCE built
 * by the no-arg constructor.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.WeightedLinearLayout;
import app.tree3.Trunk;
import app.widget2.Widget;

public final class WeightedLinearLayoutHandler<T extends WeightedLinearLayout> implements Trunk {

    public static final IdentityKey TYPE;

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        WeightedLinearLayout view = (WeightedLinearLayout) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    static {
        new WeightedLinearLayoutHandler.TypeProvider();
        // Assigned once per class load, so this key is distinct from the keys of other handlers.
        TYPE = new IdentityKey();
    }

    /**
     * Created after the static block, so TYPE exists when this instance is made.
     */
    public static final WeightedLinearLayoutHandler<WeightedLinearLayout> INSTANCE = new WeightedLinearLayoutHandler<WeightedLinearLayout>();

    public static final class TypeProvider implements TypedFactory {
        @Override
        public final IdentityKey getType() {
            return WeightedLinearLayoutHandler.TYPE;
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

    public WeightedLinearLayoutHandler(StyleParser styleParser) {
        // Throws ClassCastException if the entry under TYPE is another class's provider; a null
        // parser throws NullPointerException.
        WeightedLinearLayoutHandler.TypeProvider provider = (WeightedLinearLayoutHandler.TypeProvider)styleParser.lookupEntry(WeightedLinearLayoutHandler.TYPE);
    }

    public WeightedLinearLayoutHandler() {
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
