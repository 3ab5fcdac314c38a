/*
 * Wraps one surface and applies a canvas transform around its drawing, chosen by mode: mode 0,
 * built from an IndexedWrapper, pushes a BlendMode, and mode 1, built from Resources, scales
 * around the region's centre by a Flip set to FLIP_X. The transform field holds either enum and
 * drawRegion casts it back by mode. Size queries and child access run the same code in both modes,
 * forwarding to the child or returning 0 without one.
 */
package app.decor;

import app.image.RenderSurface;
import app.resource.Resources;
import app.animation.BlendMode;
import graphics.Canvas2;
import ui.layout.Flip;

public final class TransformWrapper extends WrapperBase {

    /**
     * Public and mutable; it must stay a BlendMode in mode 0 and a Flip in mode 1, or the cast in
     * drawRegion throws ClassCastException.
     */
    public Enum transform;
    public final int mode;

    public TransformWrapper(IndexedWrapper child, BlendMode blendMode) {
        super();
        // mode is assigned before setChild, which switches on it.
        this.mode = 0;
        this.setChild(child);
        this.transform = blendMode;
    }

    public TransformWrapper(Resources resources) {
        super();
        this.mode = 1;
        this.setChild(resources);
        this.transform = Flip.FLIP_X;
    }

    @Override
    public final void setChild(RenderSurface child) {
        switch (mode) {
            case 0:

                super.setChild(child);
                break;
            default:

                super.setChild(child);
                break;
        }
    }

    public final RenderSurface getChild() {
        switch (mode) {
            case 0:

                return this.child;
            default:

                return this.child;
        }
    }

    @Override
    public final int scaleX(int dstHeight) {
        switch (mode) {
            case 0: {

                RenderSurface child1 = getChild();
                return child1 != null ? child1.scaleX(dstHeight) : 0;
            }
            default: {

                RenderSurface child2 = getChild();
                return child2 != null ? child2.scaleX(dstHeight) : 0;
            }
        }
    }

    @Override
    public final int scaleY(int drawableWidth) {
        switch (mode) {
            case 0: {

                RenderSurface child1 = getChild();
                return child1 != null ? child1.scaleY(drawableWidth) : 0;
            }
            default: {

                RenderSurface child2 = getChild();
                return child2 != null ? child2.scaleY(drawableWidth) : 0;
            }
        }
    }

    @Override
    public final int getWidth() {
        switch (mode) {
            case 0: {

                RenderSurface child1 = getChild();
                return child1 != null ? child1.getWidth() : 0;
            }
            default: {

                RenderSurface child2 = getChild();
                return child2 != null ? child2.getWidth() : 0;
            }
        }
    }

    @Override
    public final int getHeight() {
        switch (mode) {
            case 0: {

                RenderSurface child1 = getChild();
                return child1 != null ? child1.getHeight() : 0;
            }
            default: {

                RenderSurface child2 = getChild();
                return child2 != null ? child2.getHeight() : 0;
            }
        }
    }

    @Override
    public final void drawRegion(Canvas2 canvas, int x, int y, int width, int height, long mtxHandle) {
        switch (mode) {
            case 0: {

                RenderSurface child1 = getChild();
                if (child1 != null) {

                    BlendMode blendMode = (BlendMode) transform;
                    // Push and pop are both guarded by a null check, so a null transform draws the
                    // child with no blend change.
                    if (blendMode != null) canvas.pushBlendMode(blendMode);
                    child1.drawRegion(canvas, x, y, width, height, mtxHandle);

                    if ((BlendMode) transform != null) canvas.popBlendMode();
                }
                break;
            }
            default: {

                RenderSurface child2 = getChild();
                if (child2 != null) {
                    // Mode 1 has no null check: a null transform throws NullPointerException at
                    // flip.scaleMatrixX.
                    Flip flip = (Flip) transform;
                    // The pivot is the region's centre with integer halves, e.g. x 10 and width
                    // 101 gives 10 + 50 = 60.
                    canvas.pushScaledAround(
                            flip.scaleMatrixX,
                            flip.scaleMatrixY,
                            x + width / 2,
                            y + height / 2);
                    child2.drawRegion(canvas, x, y, width, height, mtxHandle);
                    // popTransform undoes the scale so later draws on the canvas are not flipped.
                    canvas.popTransform();
                }
            }
        }
    }
}
