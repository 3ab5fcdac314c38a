/*
 * Render surface that fills its region black, inset two pixels on each side, then strokes the same
 * rectangle with width 8 and an alpha taken from the tick. It reports zero size and zero scaled
 * input coordinates, and acquire and release do nothing.
 */
package app.avatar3;

import graphics.Canvas2;
import app.image.RenderSurface;

/**
 * Box painter that fills the inset region black and strokes its outline.
 */
public final class OutlinedBoxItem extends RenderSurface.RenderSurfaceBase {

    // Component Model /////////////////////////////////////////////////////////

    @Override
    public final int getWidth() {
        return 0;
    }

    @Override
    public final int getHeight() {
        return 0;
    }

    @Override
    public final void acquire() {

    }

    @Override
    public final void release() {

    }

    @Override
    public final void drawRegion(final Canvas2 canvas,
                              int x1, int y1,
                              int x2, int y2,
                              final long tick) {
        // Inset by two pixels on every side.
        final int P = 2;

        // For example, a region of 0, 0, 40, 40 becomes 2, 2, 38, 38 for both the fill and the
        // stroke.
        x1 += P; y1 += P; x2 -= P; y2 -= P;

        canvas.fillRect(x1, y1, x2, y2, 0xFF000000);

        canvas.setStrokeWidth(8.0F);
        // Alpha is the tick divided by ten as a float: tick 5 gives 0.5 and tick 10 gives 1.0.
        canvas.setAlpha((float) tick / 10.0F);
        canvas.strokeRect(x1, y1, x2, y2);

        // The pops and the flush come after strokeRect, so the stroke is drawn with the width and
        // alpha set just above.
        canvas.popColor();
        canvas.popLineWidth();
        canvas.flush();
    }

    // Input Model //////////////////////////////////////////////////////////////

    @Override
    public final int scaleX(final int x) {
        return 0;
    }

    @Override
    public final int scaleY(final int y) {
        return 0;
    }
}
