/*
 * Describes a reference-counted drawable surface with a size, five drawing entry points and
 * scaleX/scaleY conversions. RenderSurfaceBase reduces four of the drawing methods to drawRegion.
 * Implementers still supply drawRegion, the size, the scaling and the RefCounted members.
 */
package app.image;

import graphics.Canvas2;
import app.lifecycle.RefCounted;

public interface RenderSurface extends RefCounted {
    int getWidth();
    int getHeight();
    void drawFull(Canvas2 canvas, long renderHint);
    void drawInRect(Canvas2 canvas, int x, int y, int width, int height);
    void drawAt(Canvas2 canvas, int x, int y);
    void drawAtTime(Canvas2 canvas, int x, int y, long renderHint);
    void drawRegion(Canvas2 canvas, int x, int y, int width, int height, long renderHint);

    int scaleX(int width);
    int scaleY(int pixelY);

    abstract class RenderSurfaceBase implements RenderSurface {
        @Override
        public final void drawFull(Canvas2 canvas, long renderHint) {
            // The surface is drawn at the origin at its own size; drawAt does the same at (x, y)
            // with hint 0, and drawAtTime does it with the caller's hint.
            this.drawRegion(canvas, 0, 0, this.getWidth(), this.getHeight(), renderHint);
        }

        @Override
        public final void drawInRect(Canvas2 canvas, int x, int y, int width, int height) {
            // drawInRect fixes the render hint at 0 rather than taking one from the caller.
            this.drawRegion(canvas, x, y, width, height, 0L);
        }

        @Override
        public final void drawAt(Canvas2 canvas, int x, int y) {
            this.drawRegion(canvas, x, y, this.getWidth(), this.getHeight(), 0L);
        }

        @Override
        public final void drawAtTime(Canvas2 canvas, int x, int y, long renderHint) {
            this.drawRegion(canvas, x, y, this.getWidth(), this.getHeight(), renderHint);
        }
    }
}
