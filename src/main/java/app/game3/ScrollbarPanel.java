/*
 * Vertical box that paints one box beneath its children, widened by 5 on each side and shortened
 * by 5 at top and bottom: 200 by 80 gives a 210 by 70 box at (-5, 5).
 */
package app.game3;

import app.ui6.Layouts;
import glyphs.ShapeUtils;
import app.graphics.Canvas;

public final class ScrollbarPanel extends Layouts.VerticalSpannedBox {
    @Override
    public final void paint(Canvas canvas) {
        ShapeUtils.drawBox(
                canvas, -5.0F, 5.0F, width + 10, height - 10, 5.0F, 0x2800_0000);
        super.paint(canvas);
    }

    public ScrollbarPanel() {
        super(16);
    }
}
