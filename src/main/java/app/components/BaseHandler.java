/*
 * Abstract base for stateless handlers of SizedView widgets. It fixes binding, painting and all
 * four size queries as final methods that draw nothing and report 0, and leaves contains to each
 * subclass.
 */
package app.components;

import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout2.SizedView;
import app.tree3.Container;
import app.widget2.Widget;

public abstract class BaseHandler<T extends SizedView> implements Container {

    @Override
    public final void bind(Widget value) {
        // Type check only; the widget is not kept.
        SizedView view = (SizedView) value;
    }

    @Override
    public final void paintBackground(Canvas canvas) {

    }

    @Override
    public final void paint(Canvas canvas) {

    }

    @Override
    public final int getMinWidth(int extra) {
        return 0;
    }

    @Override
    public final int getPreferredWidth() {
        return 0;
    }

    @Override
    public final int getMinHeight(int extra) {
        return 0;
    }

    @Override
    public final int getPreferredHeight() {
        return 0;
    }


    /**
     * Declares no getType, so each subclass's nested provider has to return that subclass's own
     * key.
     */
    public static abstract class BaseTypeProvider implements TypedFactory {
    }
}
