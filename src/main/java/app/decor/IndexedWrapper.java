/*
 * Forwards every size query to the wrapped surface and, while drawing it, sets index as the canvas
 * colour; the child can be replaced later through setChild.
 */
package app.decor;

import app.image.RenderSurface;
import graphics.Canvas2;

public final class IndexedWrapper extends WrapperBase {

    /**
     * Public and mutable; a new value takes effect on the next drawRegion.
     */
    public int index;

    public IndexedWrapper(int index, RenderSurface inner) {
        super.setChild(inner);
        this.index = index;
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
            // setColor and popColor bracket only the child's drawing, so the colour does not carry
            // over to later draws; both are skipped when there is no child.
            canvas.setColor(this.index);
            child.drawRegion(canvas, x, y, width, height, mtxHandle);
            canvas.popColor();
        }
    }

    @Override
    public final void setChild(RenderSurface child) {
        super.setChild(child);
    }
}
