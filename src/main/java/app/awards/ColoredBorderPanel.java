/*
 * PaddedBox, built with 2 and the given layout, that paints a fill over its whole width and height
 * before its content.
 */
package app.awards;

import app.graphics.Canvas;
import app.layout2.FixedSizeLayout;
import app.ui6.Layouts;

public final class ColoredBorderPanel extends app.layout2.PaddedBox {
    public ColoredBorderPanel(FixedSizeLayout layout) {
        super(2, layout);
    }

    @Override
    public final void paint(Canvas canvas) {
        // Translucent black backdrop behind the content.
        canvas.fillRect(0.0F, 0.0F, width, height, 0x40000000);
        // The fill is drawn first, so the content paints on top of it.
        super.paint(canvas);
    }
}
