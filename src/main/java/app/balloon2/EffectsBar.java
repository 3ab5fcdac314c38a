/*
 * A two-slot horizontal bar. Its paint fills the left 310 pixels, outlines that block one pixel
 * in, and fills the remaining width in another color. It leaves the bottom row unpainted, then
 * draws its children on top.
 */
package app.balloon2;

import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import app.graphics.Canvas;

public final class EffectsBar extends Layouts.HorizontalSpannedBox {
    public EffectsBar(final ContainerWidget... items) {
        super(".-", items);
    }

    @Override
    public void paint(final Canvas canvas) {
        final int w = width, h = height;
        canvas.fillRect(0, 0, 310, h - 1, 0xff202020);
        canvas.strokeRect(0 + 1, 0, 310 - 3, h - 1, 0xff404040);
        canvas.fillRect(310, 0, w - 310, h - 1, 0xff303030);
        super.paint(canvas);
    }
}
