package app.balloon2;

import app.image.RenderSurface;
import graphics.Canvas2;

/**
 * Renderer shared by every state wrapper of the dialog; it reports a zero size and draws only
 * through drawRegion.
 */
public final class AudioDialogRenderer extends RenderSurface.RenderSurfaceBase {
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
    public final int scaleX(int i) {
        return 0;
    }

    @Override
    public final int scaleY(int i) {
        return 0;
    }

    @Override
    public final void drawRegion(Canvas2 canvas2, int i, int i2, int i3, int i4, long k) {
        // Inset by one pixel on every side.
        float paddingX = i + 1;
        float paddingY = i2 + 1;
        float paddedWidth = i3 - 2;
        float paddedHeight = i4 - 2;
        canvas2.fillRect(paddingX, paddingY, paddedWidth, paddedHeight, 1895825407);
        canvas2.strokeRect(paddingX, paddingY, paddedWidth, paddedHeight);
    }
}
