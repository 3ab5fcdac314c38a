/*
 * Raises the size a wrapped render surface reports to at least a minimum of minWidth by minHeight,
 * stretched along the child's ratio, and draws the child unchanged. Each size method starts from
 * the minimum, enlarges it along the child's ratio when the child is proportionally wider or
 * taller, then returns the larger of that and the child's own value. With no child the bare
 * minimum is returned rather than 0.
 */
package app.decor;

import app.image.RenderSurface;
import graphics.Canvas2;

public final class MinSizeWrapper extends WrapperBase {

    public final int minWidth;
    public final int minHeight;
    public final boolean keepMinAspect;

    public MinSizeWrapper(int minWidth, int minHeight, RenderSurface inner) {
        super.setChild(inner);
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        // keepMinAspect is final and set true here, so the ratio branch runs whenever both child
        // sizes are non-zero.
        this.keepMinAspect = true;
    }

    @Override
    public final int scaleX(int dstHeight) {
        RenderSurface child = this.child;
        int result = this.minWidth;
        if (child != null) {
            int srcWidth = child.getWidth();
            int srcHeight = child.getHeight();
            if (keepMinAspect && srcWidth != 0 && srcHeight != 0) {
                // Example: min 50x50 with a 200x100 child gives 50*200 > 50*100, so the width
                // floor becomes 50*200/100 = 100; a 100x200 child keeps 50.
                if (this.minHeight * srcWidth > this.minWidth * srcHeight) {
                    result = (this.minWidth * srcWidth) / srcHeight;
                } else {
                    result = this.minWidth;
                }
            }

            // dstHeight reaches the child unclamped; if the child's width at that height is
            // larger, it replaces the floor.
            int drawWidth = child.scaleX(dstHeight);
            if (result < drawWidth)
                result = drawWidth;
        }
        return result;
    }

    @Override
    public final int scaleY(int drawableWidth) {
        RenderSurface child = this.child;
        int result = this.minHeight;
        if (child != null) {
            int srcWidth = child.getWidth();
            int srcHeight = child.getHeight();
            if (keepMinAspect && srcWidth != 0 && srcHeight != 0) {
                // Example: min 50x50 with a 100x200 child gives 50*200 > 50*100, so the height
                // floor is 50*200/100 = 100.
                if ((this.minWidth * srcHeight) > (this.minHeight * srcWidth)) {
                    result = (this.minHeight * srcHeight) / srcWidth;
                } else {
                    result = this.minHeight;
                }
            }

            int drawHeight = child.scaleY(drawableWidth);
            if (result < drawHeight) {
                result = drawHeight;
            }
        }
        return result;
    }

    @Override
    public final int getWidth() {
        RenderSurface child = this.child;
        int result = this.minWidth;
        if (child != null) {
            int srcWidth = child.getWidth();
            int srcHeight = child.getHeight();
            if (keepMinAspect && srcWidth != 0 && srcHeight != 0) {
                if (this.minHeight * srcWidth > this.minWidth * srcHeight) {
                    result = (this.minWidth * srcWidth) / srcHeight;
                } else {
                    result = this.minWidth;
                }
            }

            // Same floor as scaleX, compared with the child's natural width rather than its width
            // at a given height.
            int drawableWidth = child.getWidth();
            if (result < drawableWidth) result = drawableWidth;
        }
        return result;
    }

    @Override
    public final int getHeight() {
        RenderSurface child = this.child;
        int result = this.minHeight;
        if (child != null) {
            int srcWidth = child.getWidth();
            int srcHeight = child.getHeight();
            if (keepMinAspect && srcWidth != 0 && srcHeight != 0) {
                if (this.minWidth * srcHeight > this.minHeight * srcWidth) {
                    result = (this.minHeight * srcHeight) / srcWidth;
                } else {
                    result = this.minHeight;
                }
            }

            int drawableHeight = child.getHeight();
            if (result < drawableHeight) {
                result = drawableHeight;
            }
        }
        return result;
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
        // throw null raises a NullPointerException on any call.
        throw null;
    }
}
