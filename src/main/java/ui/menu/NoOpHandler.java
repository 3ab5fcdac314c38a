/*
 * Gives a pane a delegate that adds nothing: all four size queries return 0, both paint methods
 * draw nothing, and bind only casts the widget to SimplePane without keeping it.
 */
package ui.menu;

import app.layout2.SimplePane;
import app.tree3.Queue;
import app.widget2.Widget;
import app.graphics.Canvas;

public final class NoOpHandler implements Queue {

    @Override
    public void bind(Widget widget) {
        SimplePane panel = (SimplePane) widget;
    }

    @Override
    public int getMinWidth(int maxWidth) {
        return 0;
    }

    @Override
    public int getPreferredWidth() {
        return 0;
    }

    @Override
    public int getPreferredHeight() {
        return 0;
    }

    @Override
    public int getMinHeight(int maxHeight) {
        return 0;
    }

    @Override
    public void paintBackground(Canvas canvas) {

    }

    @Override
    public void paint(Canvas canvas) {

    }
}
