/*
 * Draws a fixed 42 by 42 rectangle behind its padded content before the content is painted.
 */
package app.ui;

import app.components.Handler17;
import app.layout2.FixedSizeLayout;
import app.layout2.PaddedBox;
import app.graphics.Canvas;

/**
 * Just paints a background
 *
 */
public final class ShadedBackground extends PaddedBox {

    @Override
    public final void paint(final Canvas canvas) {
        final float x = 1.0f;
        final float y = -1.0f;
        final float width = 42.0f;
        final float height = 42.0f;
        // The fill comes first so the child drawn by super.paint sits on top of it.
        canvas.fillRect(x, y, width, height, 805306368);
        super.paint(canvas);
    }

    public ShadedBackground(final Handler17 layout, final FixedSizeLayout background) {
        super(layout, background, 2, 10, 0, 0);
    }
}
