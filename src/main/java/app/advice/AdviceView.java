package app.advice;

import app.control.ControlSource;
import app.graphics.Canvas;
import app.layout3.UiProvider;
import app.menu3.MenuList;

/**
 * Look of a MenuList that adds nothing of its own: no size and no drawing, so the list shows only
 * its child.
 */
public final class AdviceView<T extends UiProvider> implements ControlSource<MenuList> {

    public final T style;

    public AdviceView(final T style) {
        this.style = style;
    }

    @Override
    public void bind(final MenuList target) {
    }

    @Override
    public void paintBackground(final Canvas canvas) {
    }

    @Override
    public void paint(final Canvas canvas) {
    }

    @Override
    public int getMinWidth(final int height) {
        return 0;
    }

    @Override
    public int getMinHeight(final int width) {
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
}
