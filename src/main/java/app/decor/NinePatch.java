/*
 * Draws a nine-patch frame from one source image: four fixed-size corners plus four edges that are
 * either stretched or tiled to fill the requested rectangle. The eight boundary fields split the
 * source into a 3x3 grid. The constructor precomputes the corner sizes from them, and drawRegion
 * uses those sizes to place the columns and rows in the destination. The centre cell is never
 * drawn. Lifetime calls are forwarded to the image. The reported size is the sum of the corner
 * sizes, the smallest size at which the middle shrinks to nothing.
 */
package app.decor;

import app.font2.Overlay;
import app.image.FullRenderSurface;
import graphics.Canvas2;

public final class NinePatch extends Overlay.OverlayBase
{
    public final FullRenderSurface image;
    /**
     * left, innerLeft, innerRight and right are the source x boundaries of the grid's columns, and
     * top, innerTop, innerBottom and bottom do the same for rows. Each set must increase, or the
     * derived sizes below go negative.
     */
    public final int left;
    public final int innerLeft;
    public final int innerRight;
    public final int right;
    public final int top;
    public final int innerTop;
    public final int innerBottom;
    public final int bottom;
    public final boolean tile;
    /**
     * Fixed destination sizes of the corner columns and rows. For example, left 0, innerLeft 8,
     * innerRight 24 and right 32 give leftWidth 8 and rightWidth 8, leaving a 16-pixel middle
     * strip in the source.
     */
    public final int leftWidth;
    public final int rightWidth;
    public final int topHeight;
    public final int bottomHeight;
    
    public NinePatch(final FullRenderSurface image, final int left, final int innerLeft, final int innerRight, final int right, final int top, final int innerTop, final int innerBottom, final int bottom, final boolean tile) {
        this.image = image;
        this.left = left;
        this.innerLeft = innerLeft;
        this.innerRight = innerRight;
        this.right = right;
        this.top = top;
        this.innerTop = innerTop;
        this.innerBottom = innerBottom;
        this.bottom = bottom;
        this.tile = tile;
        this.leftWidth = innerLeft - left;
        this.rightWidth = right - innerRight;
        this.topHeight = innerTop - top;
        this.bottomHeight = bottom - innerBottom;
    }
    
    // Corners are drawn once; edges are either tiled (clipping the last tile) or stretched.
    @Override
    public final void drawRegion(final Canvas2 canvas, final int x0, final int y0, final int width, final int height, final long time) {
        // For width 100 with those 8-pixel sides, midWidth is 84. The middle column starts at
        // rightX = x0 + 8 and the right column at bottomCenterX = x0 + 92, so the right column
        // always ends at x0 + width. If width is below leftWidth + rightWidth, midWidth is
        // negative and the two side columns overlap.
        final int midWidth = width - this.leftWidth - this.rightWidth;
        final int rightX = x0 + this.leftWidth;
        final int bottomCenterX = x0 + this.leftWidth + midWidth;
        final int midHeight = height - this.topHeight - this.bottomHeight;
        final int middleY = y0 + this.topHeight;
        final int bottomCenterY = y0 + this.topHeight + midHeight;
        this.image.blitRegion(canvas, x0, y0, this.leftWidth, this.topHeight, this.left, this.top, this.innerLeft - this.left, this.innerTop - this.top, time);
        if (this.tile) {
            final int tileWidth = this.innerRight - this.innerLeft;
            final int tileHeight = this.innerTop - this.top;
            final int maxX = rightX + midWidth;
            final int maxY = y0 + this.topHeight;
            // The outer loop, named x, walks rows, and the inner one, named y, walks columns. Each
            // tile copies w by h source pixels to w by h destination pixels, so tiles are never
            // scaled and the last one is cut short. With midWidth 84 and a 16-wide tile, tiles
            // start at offsets 0, 16, 32, 48, 64 and 80, and the last is only 4 wide. A tile size
            // of 0 would stop the loops from advancing, so tiled edges need non-empty source
            // strips.
            for (int x = y0; x < maxY; x += tileHeight) {
                for (int y = rightX; y < maxX; y += tileWidth) {
                    int w = maxX - y;
                    if (w >= tileWidth) {
                        w = tileWidth;
                    }
                    int h = maxY - x;
                    if (h >= tileHeight) {
                        h = tileHeight;
                    }
                    this.image.blitRegion(canvas, y, x, w, h, this.innerLeft, this.top, w, h, time);
                }
            }
        }
        else {
            // Stretched mode maps the whole source strip onto the destination strip in one blit,
            // scaling it to midWidth.
            this.image.blitRegion(canvas, rightX, y0, midWidth, this.topHeight, this.innerLeft, this.top, this.innerRight - this.innerLeft, this.innerTop - this.top, time);
        }
        this.image.blitRegion(canvas, bottomCenterX, y0, this.rightWidth, this.topHeight, this.innerRight, this.top, this.right - this.innerRight, this.innerTop - this.top, time);
        // Left edge: tiles fill the middle row of the left column. The tile is as wide as the
        // column, so each row holds a single tile.
        if (this.tile) {
            final int tileWidth = this.innerLeft - this.left;
            final int tileHeight = this.innerBottom - this.innerTop;
            final int maxX = x0 + this.leftWidth;
            final int maxY = middleY + midHeight;
            for (int x = middleY; x < maxY; x += tileHeight) {
                for (int y = x0; y < maxX; y += tileWidth) {
                    int w = maxX - y;
                    if (w >= tileWidth) {
                        w = tileWidth;
                    }
                    int h = maxY - x;
                    if (h >= tileHeight) {
                        h = tileHeight;
                    }
                    this.image.blitRegion(canvas, y, x, w, h, this.left, this.innerTop, w, h, time);
                }
            }
        }
        else {
            this.image.blitRegion(canvas, x0, middleY, this.leftWidth, midHeight, this.left, this.innerTop, this.innerLeft - this.left, this.innerBottom - this.innerTop, time);
        }
        if (this.tile) {
            final int tileWidth = this.right - this.innerRight;
            final int tileHeight = this.innerBottom - this.innerTop;
            final int maxX = bottomCenterX + this.rightWidth;
            final int maxY = middleY + midHeight;
            for (int x = middleY; x < maxY; x += tileHeight) {
                for (int y = bottomCenterX; y < maxX; y += tileWidth) {
                    int w = maxX - y;
                    if (w >= tileWidth) {
                        w = tileWidth;
                    }
                    int h = maxY - x;
                    if (h >= tileHeight) {
                        h = tileHeight;
                    }
                    this.image.blitRegion(canvas, y, x, w, h, this.innerRight, this.innerTop, w, h, time);
                }
            }
        }
        else {
            this.image.blitRegion(canvas, bottomCenterX, middleY, this.rightWidth, midHeight, this.innerRight, this.innerTop, this.right - this.innerRight, this.innerBottom - this.innerTop, time);
        }
        // The bottom row mirrors the top: corners at fixed size, with the middle strip tiled or
        // stretched between them.
        this.image.blitRegion(canvas, x0, bottomCenterY, this.leftWidth, this.bottomHeight, this.left, this.innerBottom, this.innerLeft - this.left, this.bottom - this.innerBottom, time);
        if (this.tile) {
            final int tileWidth = this.innerRight - this.innerLeft;
            final int tileHeight = this.bottom - this.innerBottom;
            final int maxX = rightX + midWidth;
            final int maxY = bottomCenterY + this.bottomHeight;
            for (int x = bottomCenterY; x < maxY; x += tileHeight) {
                for (int y = rightX; y < maxX; y += tileWidth) {
                    int w = maxX - y;
                    if (w >= tileWidth) {
                        w = tileWidth;
                    }
                    int h = maxY - x;
                    if (h >= tileHeight) {
                        h = tileHeight;
                    }
                    this.image.blitRegion(canvas, y, x, w, h, this.innerLeft, this.innerBottom, w, h, time);
                }
            }
        }
        else {
            this.image.blitRegion(canvas, rightX, bottomCenterY, midWidth, this.bottomHeight, this.innerLeft, this.innerBottom, this.innerRight - this.innerLeft, this.bottom - this.innerBottom, time);
        }
        this.image.blitRegion(canvas, bottomCenterX, bottomCenterY, this.rightWidth, this.bottomHeight, this.innerRight, this.innerBottom, this.right - this.innerRight, this.bottom - this.innerBottom, time);
    }

    @Override
    public final void acquire() {
        this.image.acquire();
    }

    @Override
    public final void release() {
        this.image.release();
    }
    
    /**
     * Ignores the requested size and returns the minimum width, the same as getWidth(), because
     * only the middle can shrink.
     */
    @Override
    public final int scaleX(final int offset) {
        return this.leftWidth + this.rightWidth;
    }
    
    @Override
    public final int scaleY(final int offset) {
        return this.topHeight + this.bottomHeight;
    }


    @Override
    public final int getWidth(){
        return this.leftWidth + this.rightWidth;
    }

    @Override
    public final int getHeight(){
        return this.topHeight + this.bottomHeight;
    }


}
