/*
 * Adds left, right, top and bottom margins around a wrapped render surface. Natural size is the
 * child's size plus margins; the scale methods give the child the space left after margins when
 * the target reaches the padded size, and otherwise shrink the whole padded box in proportion.
 * drawRegion insets the child by the margins, scaling them when the region is smaller than the
 * padded size.
 */
package app.decor;

import app.image.RenderSurface;
import graphics.Canvas2;

public final class PaddingWrapper extends WrapperBase {

    public int left, right, top, bottom;

    public PaddingWrapper(int padding, RenderSurface inner) {
        this(inner, padding, padding, padding, padding);
    }

    public PaddingWrapper(RenderSurface inner, int left, int right, int top, int bottom) {
        super.setChild(inner);
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public final int scaleX(final int dstHeight) {
        final RenderSurface child = this.child;
        if (child != null) {
            final int targetHeight = getHeight();
            // Example: child 100x50 with padding 10 gives 120x70; dstHeight 35 returns 35*120/70 =
            // 60, while dstHeight 90 returns 10 + child.scaleX(70) + 10.
            if (dstHeight >= targetHeight) {
                return this.left + child.scaleX(dstHeight - this.top - this.bottom) + this.right;
            } else {
                final int srcHeight = targetHeight;
                // A zero padded height returns 0 instead of dividing by it.
                if (srcHeight != 0) {
                    return (dstHeight * getWidth()) / srcHeight;
                }
            }
        }
        return 0;
    }

    @Override
    public final int scaleY(int drawableWidth) {
        RenderSurface child = this.child;
        if (child != null) {
            int targetWidth = getWidth();
            if (drawableWidth >= targetWidth) {
                return this.top + child.scaleY(drawableWidth - this.left - this.right) + this.bottom;
            } else {
                int srcWidth = targetWidth;
                if (srcWidth != 0) {
                    return (drawableWidth * getHeight()) / srcWidth;
                }
            }
        }
        return 0;
    }

    @Override
    public final int getWidth() {
        RenderSurface child = this.child;
        return child != null ? (this.left + child.getWidth()) + this.right : 0;
    }

    @Override
    public final int getHeight() {
        RenderSurface child = this.child;
        return child != null ? (this.top + child.getHeight()) + this.bottom : 0;
    }

    @Override
    public final void drawRegion(Canvas2 canvas, int x, int y, int width, int height, long mtxHandle) {
        RenderSurface child = this.child;
        if (child != null) {
            int targetWidth = this.getWidth();
            int targetHeight = this.getHeight();
            // Full margins need both sides to fit; a zero padded width or height also takes this
            // path, which keeps the divisions below from running on 0.
            if ((width >= targetWidth && height >= targetHeight) || targetWidth == 0 || targetHeight == 0)
                child.drawRegion(canvas,
                        x + this.left,
                        y + this.top,
                        width - this.left - this.right,
                        height - this.top - this.bottom, mtxHandle);
            else {
                // Too small for the full padding: shrink it in proportion.
                int scaledLeft = this.left * width / targetWidth;
                int scaledRight = this.right * width / targetWidth;
                int scaledTop = this.top * height / targetHeight;
                int scaledBottom = this.bottom * height / targetHeight;
                // Example: padded 120x70 drawn into 60x35 gives margins of 5 and a 50x25 child; if
                // only one side is short the other is scaled too, so height 140 against 70 gives
                // top 20.
                child.drawRegion(canvas,
                        x + scaledLeft, y + scaledTop,
                        width - scaledLeft - scaledRight,
                        height - scaledTop - scaledBottom, mtxHandle);
            }
        }
    }

    @Override
    public final void setChild(RenderSurface child) {
        // The child can be replaced; sizes follow the new child on the next call.
        super.setChild(child);
    }
}
