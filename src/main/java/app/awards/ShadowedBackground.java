/*
 * A padded box that fills a 42x42 rectangle at (1, -1) with colour 0x30000000 before painting
 * itself, so the fill lies under the content.
 */
package app.awards;

import app.layout2.PaddedBox;
import app.layout2.FixedSizeLayout;
import app.components.Handler17;
import app.graphics.Canvas;

public final class ShadowedBackground extends PaddedBox {
    public ShadowedBackground(Handler17 drawable, FixedSizeLayout layout) {
        super(drawable, layout, 2, 10, 0, 0);
    }

    @Override
    public final void paint(Canvas canvas) {
        canvas.fillRect(1.f, -1.f, 42.f, 42.f, 0x30000000);
        super.paint(canvas);
    }
}
