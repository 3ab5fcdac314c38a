/*
 * Gives a transition view a delegate that adds nothing: all four size queries return 0, both paint
 * methods draw nothing, and bind only casts the widget to TransitionView without keeping it.
 */
package ui.menu;

import app.layout2.TransitionView;
import app.tree3.Branchset;
import app.widget2.Widget;
import app.graphics.Canvas;

public final class NoOpListener implements Branchset {

    @Override
    public void bind(Widget widget) {
        TransitionView transitionView = (TransitionView) widget;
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
