/*
 * Caps the size a wrapped render surface reports at maxWidth by maxHeight while keeping the
 * child's width-to-height ratio, and forwards drawing to the child unchanged. Each size method
 * compares cross-products of the child's natural size with the limits to find which limit binds,
 * derives the other side from it, and then never reports more than the child itself gives. The
 * child is set once in the constructor and read by every call, and keepAspect is set true there,
 * so the ratio branch runs whenever both child sizes are non-zero.
 */
package app.decor;

import app.image.RenderSurface;
import graphics.Canvas2;

public final class AspectLimitedWrapper extends WrapperBase {

    public final int maxWidth;
    public final int maxHeight;
    public final boolean keepAspect;

    /**
     * The inner surface goes to super.setChild because this class's own setChild throws.
     */
    public AspectLimitedWrapper(int maxWidth, int maxHeight, RenderSurface.RenderSurfaceBase inner) {
        super.setChild(inner);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.keepAspect = true;
    }

    @Override
    public final int scaleX(final int dstHeight) {
        final RenderSurface child = this.child;
        if (child != null) {
            // The height handed to the child is clamped to maxHeight first, so the child never
            // measures for more height than this wrapper allows.
            final int dstHeight2 = dstHeight > this.maxHeight ? this.maxHeight : dstHeight;
            final int srcWidth = child.getWidth();
            final int srcHeight = child.getHeight();
            int width = this.maxWidth;
            if (keepAspect && srcWidth != 0 && srcHeight != 0) {
                if ((width * srcHeight) > (this.maxHeight * srcWidth)) {
                    // Example: max 100x50 with a 200x100 child gives 100*100 > 50*200 false, so
                    // width stays 100; with a 100x200 child it is 50*100/200 = 25.
                    width = (this.maxHeight * srcWidth) / srcHeight;
                } else {
                    width = this.maxWidth;
                }
            }

            // The ratio-limited width is then capped by what the child gives at the clamped
            // height; the smaller value wins.
            final int drawableWidth = child.scaleX(dstHeight2);
            if (width > drawableWidth) width = drawableWidth;
            return width;
        } else {
            return 0;
        }
    }

    @Override
    public final int scaleY(final int drawableWidth) {
        RenderSurface child = this.child;
        if (child != null) {
            int width = drawableWidth > this.maxWidth ? this.maxWidth : drawableWidth;
            int srcWidth = child.getWidth();
            int srcHeight = child.getHeight();
            int height = this.maxHeight;
            if (keepAspect && srcWidth != 0 && srcHeight != 0) {
                // Width binds when the limits are proportionally narrower than the child: with max
                // 100x50 and a 400x100 child, 100*100 < 50*400, so height becomes 100*100/400 =
                // 25, while a 200x100 child keeps 50.
                if ((this.maxWidth * srcHeight) < (this.maxHeight * srcWidth)) {
                    height = (this.maxWidth * srcHeight) / srcWidth;
                } else {
                    height = this.maxHeight;
                }
            }

            int drawableHeight = child.scaleY(width);
            if (height > drawableHeight)
                height = drawableHeight;
            return height;
        } else {
            return 0;
        }
    }

    @Override
    public final int getWidth() {
        RenderSurface child = this.child;
        if (child != null) {
            int width = child.getWidth();
            int height = child.getHeight();
            int maxWidth = this.maxWidth;
            // Same rule as scaleX but capped by the child's natural width: max 100x50 with a 40x80
            // child gives 50*40/80 = 25, below the child's 40, so 25 is returned.
            if (keepAspect && width != 0 && height != 0) {
                if ((maxWidth * height) > (this.maxHeight * width)) {
                    maxWidth = (this.maxHeight * width) / height;
                } else {
                    maxWidth = this.maxWidth;
                }
            }

            int childWidth = child.getWidth();
            if (maxWidth > childWidth) maxWidth = childWidth;
            return maxWidth;
        } else {
            return 0;
        }
    }

    @Override
    public final int getHeight() {
        RenderSurface child = this.child;
        if (child != null) {
            int width = child.getWidth();
            int height = child.getHeight();
            int maxHeight = this.maxHeight;
            if (keepAspect && width != 0 && height != 0) {
                // Example: max 100x50 with a 400x100 child gives 100*100/400 = 25, under the
                // child's height of 100, so 25 is returned.
                if ((this.maxWidth * height) < (maxHeight * width)) {
                    maxHeight = (this.maxWidth * height) / width;
                } else {
                    maxHeight = this.maxHeight;
                }
            }

            int childHeight = child.getHeight();
            if (maxHeight > childHeight) {
                maxHeight = childHeight;
            }
            return maxHeight;
        }
        return 0;
    }

    @Override
    public final void drawRegion(Canvas2 canvas, int x, int y, int width, int height, long mtxHandle) {
        RenderSurface child = this.child;
        if (child != null) {
            child.drawRegion(canvas, x, y, width, height, mtxHandle);
        }
    }

    // The child is fixed at construction.
    @Override
    public final void setChild(RenderSurface child) {
        // throw null raises a NullPointerException, so any call after construction fails.
        throw null;
    }
}
