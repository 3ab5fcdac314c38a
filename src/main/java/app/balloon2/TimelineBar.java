/*
 * A two-slot horizontal bar. Its paint fills the left 310 pixels and the remaining width in two
 * separate colors, leaving the bottom row unpainted, then draws its children over them.
 */
package app.balloon2;

import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import app.graphics.Canvas;

public final class TimelineBar extends Layouts.HorizontalSpannedBox {
    public TimelineBar(final ContainerWidget... items) {
        super(".-", items);
    }

    @Override
    public void paint(final Canvas canvas) {
        final int w = width, h = height;
        canvas.fillRect(0, 0, 310, h - 1, 0xff202020);
        canvas.fillRect(310, 0, w - 310, h - 1, 0xff404040);
        super.paint(canvas);
    }
}
