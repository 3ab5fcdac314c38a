/*
 * Draws the wrapped surface inside a canvas effect chosen by the monochrome flag and reports the
 * child's sizes unchanged, or 0 with no child.
 */
package app.decor;

import app.image.RenderSurface;
import graphics.Canvas2;
import graphics.RimMode;

public final class MonoWrapper extends WrapperBase {

    /**
     * Final and set true in the only constructor, so drawRegion always selects RimMode.MON_FULL.
     */
    public final boolean monochrome;

    public MonoWrapper(RenderSurface inner) {
        super.setChild(inner);
        this.monochrome = true;
    }

    @Override
    public final int scaleX(int dstHeight) {
        RenderSurface child = this.child;
        return child != null ? child.scaleX(dstHeight) : 0;
    }

    @Override
    public final int scaleY(int drawableWidth) {
        RenderSurface child = this.child;
        return child != null ? child.scaleY(drawableWidth) : 0;
    }

    @Override
    public final int getWidth() {
        RenderSurface child = this.child;
        return child != null ? child.getWidth() : 0;
    }

    @Override
    public final int getHeight() {
        RenderSurface child = this.child;
        return child != null ? child.getHeight() : 0;
    }

    @Override
    public final void drawRegion(Canvas2 canvas, int x, int y, int width, int height, long mtxHandle) {
        RenderSurface child = this.child;
        if (child != null) {
            // applyEffect and popEffect bracket only the child's drawing, so the effect does not
            // reach later draws on the canvas.
            canvas.applyEffect(this.monochrome ? RimMode.MON_FULL : RimMode.MON);
            child.drawRegion(canvas, x, y, width, height, mtxHandle);
            canvas.popEffect();
        }
    }

    // The child is fixed at construction.
    @Override
    public final void setChild(RenderSurface child) {
        // throw null raises a NullPointerException, so the child cannot be swapped.
        throw null;
    }
}
