package ui.menu;

import app.layout2.TransitionView;
import app.tree3.Branchset;
import app.widget2.Widget;
import app.graphics.Canvas;

/**
 * Empty skin for the transition view: it reports zero size and draws nothing, so only its content
 * shows.
 */
public final class NoOpListener implements Branchset {

    @Override
    public void bind(Widget widget) {
        TransitionView transitionView = (TransitionView) widget;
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
