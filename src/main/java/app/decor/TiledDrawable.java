/*
 * Fills the requested rectangle by repeating one source rectangle of a surface at its natural
 * size, clipping the last column and row. It counts acquire and release calls in activeCount while
 * forwarding each one to the child. It reports a natural size of zero and returns zero for both
 * scale queries, so it only fills space that other code gives it.
 */
package app.decor;

import app.font2.Overlay;
import app.image.FullRenderSurface;
import app.lifecycle.RefCounted;
import graphics.Canvas2;

public final class TiledDrawable extends Overlay.OverlayBase
{
    public FullRenderSurface child;
    /**
     * The source tile has its top-left corner at (offsetX, offsetY) and measures tileWidth by
     * tileHeight. Both sizes must be positive, or drawing never advances past the first tile.
     */
    public int tileWidth;
    public int tileHeight;
    public int offsetX;
    public int offsetY;
    /**
     * Net number of acquire calls not yet matched by a release.
     */
    public int activeCount;
    
    public TiledDrawable() {
        this(null);
        throw null;
    }
    
    public TiledDrawable(final FullRenderSurface fullRenderSurface) {
        // Uses the whole surface, starting at (0, 0), as the tile. The argument is dereferenced
        // here, so it must not be null.
        this(0, 0, fullRenderSurface.getWidth(), fullRenderSurface.getHeight(), fullRenderSurface);
    }
    
    public TiledDrawable(final int offsetX, final int offsetY, final int tileWidth, final int tileHeight, final FullRenderSurface child) {
        this.activeCount = 0;
        // Move the outstanding acquisitions from the old child to the new one
        if (this.child != null) {
            for (int i = 0; i < this.activeCount; ++i) {
                this.child.release();
            }
        }
        this.child = child;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        if (this.child != null) {
            for (int j = 0; j < this.activeCount; ++j) {
                this.child.acquire();
            }
        }
    }
    
    @Override
    public final void drawRegion(final Canvas2 canvas, final int x, final int y, final int width, final int height, final long time) {
        final FullRenderSurface child = this.child;
        if (child != null) {
            final int tileWidth = this.tileWidth;
            final int tileHeight = this.tileHeight;
            final int right = x + width;
            final int bottom = y + height;
            // Tiles start at the destination origin. For example, width 100 with tileWidth 32 puts
            // columns at x, x+32, x+64 and x+96, and the last is only 4 wide. Source and
            // destination sizes match, so tiles are cropped, never scaled.
            for (int i = y; i < bottom; i += tileHeight) {
                for (int j = x; j < right; j += tileWidth) {
                    int val = right - j;
                    if (val >= tileWidth) {
                        val = tileWidth;
                    }
                    int val2 = bottom - i;
                    if (val2 >= tileHeight) {
                        val2 = tileHeight;
                    }
                    child.blitRegion(canvas, j, i, val, val2, this.offsetX, this.offsetY, val, val2, time);
                }
            }
        }
    }

    @Override
    public final void acquire() {
        ++this.activeCount;
        final RefCounted child = this.child;
        if (child != null) {
            child.acquire();
        }
    }
    
    @Override
    public final void release() {
        --this.activeCount;
        final RefCounted child = this.child;
        if (child != null) {
            child.release();
        }
    }
    
    @Override
    public final int scaleX(final int n) {
        return 0;
    }
    
    @Override
    public final int scaleY(final int n) {
        return 0;
    }

    @Override
    public final int getWidth(){
        return 0;
    }

    @Override
    public final int getHeight(){
        return 0;
    }
}
