/*
 * bind stores the list that paint reads on each frame, and paintBackground draws nothing. Until a
 * list is bound, visible and titled, paint draws nothing either, and every size query returns 0.
 */
package app.advice;

import app.control.ControlSource;
import app.font.StyleParser;
import app.graphics.Canvas;
import app.layout3.UiProvider;
import app.menu3.MenuList;
import app.text2.JustifyMode;
import app.text2.TextLayout;

/**
 * Look of a MenuList: it adds no size of its own; while the list is visible, its title shows as a
 * hint in a light bubble over its child.
 */
public final class AdviceView<T extends UiProvider> implements ControlSource<MenuList> {

    public final T style;
    public MenuList target;

    public AdviceView(final T style) {
        this.style = style;
    }

    @Override
    public void bind(final MenuList target) {
        this.target = target;
    }

    @Override
    public void paintBackground(final Canvas canvas) {
    }

    @Override
    public void paint(final Canvas canvas) {
        final MenuList list = this.target;
        if (list == null || !list.visible || list.title == null) {
            return;
        }
        // The style must be a StyleParser or this cast throws; its default cap size measures and
        // draws the title.
        final TextLayout font = ((StyleParser) this.style).getDefaultCapSize();
        final int width = font.measureSpan(list.title) + 8;
        final int height = font.measureWidth(list.title) + 4;
        // Centres the bubble, with 4 pixels of padding each side and 2 above and below: a list 100
        // wide and a title measuring 60 give a bubble 68 wide at x 16. y puts the bubble's bottom
        // offset pixels above the list's top.
        final int x = (list.width - width) / 2;
        final int y = -height - list.offset;
        canvas.fillRect(x, y, width, height, 0xf0fff0a0);
        font.drawRun(canvas, list.title, 0xff202020, x + 4, y + 2, width - 8, height - 4, JustifyMode.POPULAR, JustifyMode.POPULAR);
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
