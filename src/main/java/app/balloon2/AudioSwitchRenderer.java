/*
 * Render surface with zero size and zero scaled values and no-op acquire and release. Its
 * drawRegion fills a rectangle inset by one pixel and then strokes the outline of the same
 * rectangle.
 */
package app.balloon2;

import app.image.RenderSurface;
import graphics.Canvas2;

public final class AudioSwitchRenderer extends RenderSurface.RenderSurfaceBase {
    @Override
    public final void acquire() {
    }

    @Override
    public final int getHeight() {
        return 0;
    }

    @Override
    public final int getWidth() {
        return 0;
    }

    @Override
    public final void release() {
    }

    @Override
    public final int scaleX(int width) {
        return 0;
    }

    @Override
    public final int scaleY(int pixelY) {
        return 0;
    }

    @Override
    public final void drawRegion(Canvas2 canvas, int x, int y, int width, int height, long renderHint) {
        // Inset by one pixel on every side.
        float paddingX = x + 1;
        float paddingY = y + 1;
        float paddedWidth = width - 2;
        float paddedHeight = height - 2;
        // For example, a region at (10,4) of size 28 by 28 becomes (11,5) with size 26 by 26.
        // Sizes under 2 turn negative.
        canvas.fillRect(paddingX, paddingY, paddedWidth, paddedHeight, 1895825407);
        canvas.strokeRect(paddingX, paddingY, paddedWidth, paddedHeight);
    }
}
