/*
 * Padded box that fills its whole width and height with a fixed color, then paints its contents
 * over that fill.
 */
package app.avatar3;

import app.graphics.Canvas;
import app.layout2.PaddedBox;
import app.components.Handler17;

public final class HighlightLayer extends PaddedBox {
    @Override
    public final void paint(Canvas canvas) {
        canvas.fillRect(0.0F, 0.0F, width, height, 285212671);
        super.paint(canvas);
    }

    public HighlightLayer(Handler17 scene) {
        super(scene, null);
    }
}
