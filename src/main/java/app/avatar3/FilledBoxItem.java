/*
 * Render surface that fills dark grey the region it is given, inset two pixels on each side. It
 * reports zero size and zero scaled input coordinates, and acquire and release do nothing.
 */
package app.avatar3;

import graphics.Canvas2;
import app.image.RenderSurface;

/**
 * Box painter that fills the inset region dark grey.
 */
public final class FilledBoxItem extends RenderSurface.RenderSurfaceBase {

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

        // For example, a region of 0, 0, 40, 40 reaches fillRect as 2, 2, 38, 38. A region under
        // four pixels wide ends with x2 below x1.
        x1 += P; y1 += P; x2 -= P; y2 -= P;

        canvas.fillRect(x1, y1, x2, y2, 0xFF505050);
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
