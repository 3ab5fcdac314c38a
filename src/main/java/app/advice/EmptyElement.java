/*
 * A placeholder element that ignores the widget it is bound to, answers zero to every size query,
 * paints nothing in either pass and reports no point as inside it. Its spec has no settings; its
 * getType returns typeKey, the identity shared with this element.
 */
package app.advice;

import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.graphics.Canvas;
import app.layout3.TouchableElement;
import app.widget2.Widget;

public final class EmptyElement<T> implements TouchableElement
{
    public static final IdentityKey typeKey =
        new IdentityKey();

    public static final class EmptyElementSpec implements TypedFactory {
        public EmptyElementSpec() {
        }

        @Override
        public IdentityKey getType() {
            return typeKey;
        }
    }

    @Override
    public final void bind(Widget widget) {}

    @Override
    public final int getMinWidth(int width) {
        return 0;
    }

    @Override
    public final int getPreferredWidth() {
        return 0;
    }

    @Override
    public final int getPreferredHeight() {
        return 0;
    }

    @Override
    public final int getMinHeight(int height) {
        return 0;
    }

    @Override
    public final void paint(Canvas renderer) {}

    @Override
    public final void paintBackground(Canvas renderer) {
    }

    @Override
    public final boolean contains(int mouseX, int mouseY) {
        return false;
    }
}
