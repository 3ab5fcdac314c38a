package app.avatar3;

import app.graphics.Canvas;
import layout.Layer;
import app.factory.Scene;

/**
 * Layer that fills its whole area with one colour before drawing its children, so the fill sits
 * underneath them.
 */
public final class HighlightLayer extends Layer {
    @Override
    public final void draw(Canvas canvas) {
        canvas.fillRect(0.0F, 0.0F, width, height, 285212671);
        super.draw(canvas);
    }

    public HighlightLayer(Scene scene) {
        super(scene, null);
    }
}
