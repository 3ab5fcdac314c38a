/*
 * Padded box that paints a box under its child at full width, inset 2 at top and bottom, so a
 * 60-high panel gets a box from y 2 to 58.
 */
package app.game3;

import app.components.Handler17;
import app.layout2.PaddedBox;
import glyphs.ShapeUtils;
import app.graphics.Canvas;

public final class ShadowPanel extends PaddedBox {

    @Override
    public final void paint(Canvas canvas) {
        ShapeUtils.drawBox(
                canvas, 0.0F, 2.0F, width, height - 4, 3.0F, 0x1800_0000);
        super.paint(canvas);
    }

    public ShadowPanel(Handler17<ShadowPanel> handler) {
        super((Handler17) handler, 0);
    }
}
