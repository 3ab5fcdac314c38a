package ui.menu;

import app.layout2.SimplePane;
import app.tree3.Queue;
import app.widget2.Widget;
import app.graphics.Canvas;

/**
 * Empty skin for the wrapping pane: it reports zero size and draws nothing, leaving the transition
 * to draw.
 */
public final class NoOpHandler implements Queue {

    @Override
    public void bind(Widget widget) {
        SimplePane panel = (SimplePane) widget;
    }

    @Override
    public int getPrefWidth(int maxWidth) {
        return 0;
    }

    @Override
    public int getMinWidth() {
        return 0;
    }

    @Override
    public int getMinHeight() {
        return 0;
    }

    @Override
    public int getPrefHeight(int maxHeight) {
        return 0;
    }

    @Override
    public void paintBackground(Canvas canvas) {

    }

    @Override
    public void paint(Canvas canvas) {

    }
}
