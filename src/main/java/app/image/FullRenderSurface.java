/*
 * Adds blitRegion, which draws a source rectangle of the surface into a destination rectangle on a
 * canvas. FullRenderSurfaceBase routes all five RenderSurface drawing methods through blitRegion,
 * and each one uses the whole surface as the source.
 */
package app.image;

import graphics.Canvas2;

public interface FullRenderSurface extends RenderSurface {
  void blitRegion(Canvas2 canvas, int x, int y, int width, int height,
                  int srcX, int srcY, int srcWidth, int srcHeight, long renderHint);

  abstract class FullRenderSurfaceBase implements FullRenderSurface {
    @Override
    public final void drawFull(Canvas2 canvas, long renderHint) {
      this.blitRegion(canvas, 0, 0, this.getWidth(), this.getHeight(), 0, 0, this.getWidth(),
          this.getHeight(), renderHint);
    }

    @Override
    public final void drawInRect(Canvas2 canvas, int x, int y, int width, int height) {
      // drawInRect and drawAt pass 0 as the render hint, while drawFull, drawRegion and drawAtTime
      // forward the caller's hint.
      this.blitRegion(canvas, x, y, width, height, 0, 0, this.getWidth(), this.getHeight(), 0L);
    }

    @Override
    public final void drawRegion(Canvas2 canvas, int x, int y, int width, int height, long renderHint) {
      this.blitRegion(canvas, x, y, width, height, 0, 0, this.getWidth(), this.getHeight(), renderHint);
    }

    @Override
    public final void drawAt(Canvas2 canvas, int x, int y) {
      // The destination size equals the surface's own size here, so the source maps one to one
      // onto the canvas at (x, y).
      this.blitRegion(canvas, x, y, this.getWidth(), this.getHeight(), 0, 0, this.getWidth(),
          this.getHeight(), 0L);
    }

    @Override
    public final void drawAtTime(Canvas2 canvas, int x, int y, long renderHint) {
      this.blitRegion(canvas, x, y, this.getWidth(), this.getHeight(), 0, 0, this.getWidth(),
          this.getHeight(), renderHint);
    }
  }
}
